/*
 * Holds one page of comments on a post: a message code and text, and a list of comment entries.
 * Each entry has an id, an author, the text, two timestamps, the author's display data and a
 * delete flag. Unlike the comment reply model, these entries have a public constructor, so code
 * can build them as well as reflection.
 */
package model.allOther;

import java.util.List;

/**
 * One page of a post's comments.
 */
public class PostCommentedUsersModel {

    private int msgcode;
    private String message;
    private List<UserListComment> userListComments;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserListComment> getUserListComments() {
        return userListComments;
    }

    public static class UserListComment {

        private int commentId;
        private String userId;
        private String text;
        private long createdUnixDate;
        private long updatedUnixDate;
        private String userName;
        private String userProfileImg;
        /* true for a comment the user may delete */
        private boolean isSended;

        /**
         * Copies each argument into its field without checks, so null strings stay null.
         */
        public UserListComment(int commentId, String userId, String text, long createdUnixDate, long updatedUnixDate, String userName, String userProfileImg, boolean isSended) {
            this.commentId = commentId;
            this.userId = userId;
            this.text = text;
            this.createdUnixDate = createdUnixDate;
            this.updatedUnixDate = updatedUnixDate;
            this.userName = userName;
            this.userProfileImg = userProfileImg;
            this.isSended = isSended;
        }

        public int getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public String getText() {
            return text;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        /**
         * This is a primitive boolean, so an unset value reads as false.
         */
        public boolean getIsSended() {
            return isSended;
        }
    }
}
