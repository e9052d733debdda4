/*
 * Holds one page of followers: a message code and text, and a list of entries with each follower's
 * id, display name, unique user name and profile image. The class has no setters or constructor,
 * so only reflection fills these fields.
 */
package model.allOther;

import java.util.List;

/**
 * One page of a user's followers.
 */
public class DataFollowers {

    private int msgcode;
    private String message;
    private List<UserFollowers> userFollowerss;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserFollowers> getUserFollowerss() {
        return userFollowerss;
    }

    public static class UserFollowers {

        /**
         * The user id is kept as a String, as in the other user models.
         */
        private String follower_user_id;
        private String follower_name;
        private String follower_user_name;
        private String follower_profile_img;

        public String getFollower_user_id() {
            return follower_user_id;
        }

        public String getFollower_name() {
            return follower_name;
        }

        public String getFollower_user_name() {
            return follower_user_name;
        }

        public String getFollower_profile_img() {
            return follower_profile_img;
        }
    }
}
