package model.allOther;

/**
 * A user's profile with the counts of posts, followers and following, and whether the asking user
 * follows them.
 */
public class DataUserProfile {

    private int msgcode;
    private String message;
    private String userId;
    /* full name */
    private String userName;
    private String unique_user_name;
    private String userProfileImg;
    private int postCount;
    private int followerCount;
    private int followingCount;
    /* 1 when the asking user follows this user */
    private int isYouFollowing;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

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

    public int getPostCount() {
        return postCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getIsYouFollowing() {
        return isYouFollowing;
    }
}
