/*
 * Holds the reply to adding or deleting a comment: a message code and text, a flag for whether the
 * user still has a comment on the post, and a list that holds the returned comment. The class has
 * no constructor or setter, so its fields are read-only once reflection fills them.
 */
package model.allOther;

import java.util.List;

/**
 * Reply to adding or deleting a comment; an add returns the new comment.
 */
public class DataCommentReturnModel {

    private int msgcode;
    private String message;
    /* 1 while the user still has a comment on the post */
    private int isYouCommented;
    private List<SingleComment> singleComment;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public int getIsYouCommented() {
        return isYouCommented;
    }

    public List<SingleComment> getSingleComment() {
        return singleComment;
    }

    public static class SingleComment {

        private int commentId;
        private String userId;
        private String text;
        /**
         * Both dates are kept as the plain long values received, and no unit conversion happens
         * here.
         */
        private long createdUnixDate;
        private long updatedUnixDate;
        private String userName;
        private String userProfileImg;
        /**
         * This is a primitive, so it stays false unless it is set.
         */
        private boolean isSended;

        public int getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public String getText() {
            return text;
        }

        public long getCreatedUnixDate() {
            return createdUnixDate;
        }

        public long getUpdatedUnixDate() {
            return updatedUnixDate;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public boolean getIsSended() {
            return isSended;
        }
    }
}
