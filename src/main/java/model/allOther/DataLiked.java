/*
 * Holds one page of the users who liked a post: a message code and text, and a list of users. Each
 * user has an id, a display name, a unique user name and a profile image. Unlike the follower
 * lists, these names use camelCase, except unique_user_name.
 */
package model.allOther;

import java.util.List;

/**
 * One page of the users who liked a post.
 */
public class DataLiked {

    private int msgcode;
    private String message;
    private List<UserListLike> userListLikes;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserListLike> getUserListLikes() {
        return userListLikes;
    }

    public static class UserListLike {

        private String userId;
        private String userName;
        private String unique_user_name;
        private String userProfileImg;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUnique_user_name() {
            return unique_user_name;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }
    }
}
