/*
 * Mirrors the followers response with following_ fields: a message code and text, and a list of
 * entries holding each followed user's id, name, unique user name and image. There are no setters,
 * so the data is read-only once filled.
 */
package model.allOther;

import java.util.List;

/**
 * One page of the users a user follows.
 */
public class DataFollowing {

    private int msgcode;
    private String message;
    private List<UserFollowing> userFollowings;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserFollowing> getUserFollowings() {
        return userFollowings;
    }

    public static class UserFollowing {

        /**
         * This id is a String, not an int.
         */
        private String following_user_id;
        private String following_name;
        private String following_user_name;
        private String following_profile_img;

        public String getFollowing_user_id() {
            return following_user_id;
        }

        public String getFollowing_name() {
            return following_name;
        }

        public String getFollowing_user_name() {
            return following_user_name;
        }

        public String getFollowing_profile_img() {
            return following_profile_img;
        }
    }
}
