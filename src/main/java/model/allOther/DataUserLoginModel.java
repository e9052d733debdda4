/*
 * Holds the result of a login or sign-up call: a message code and text, a type string, and a list
 * of profiles with identity, contact and verification data. There are no setters, so every field
 * stays as it was filled.
 */
package model.allOther;

import java.util.List;

/**
 * Login / sign-up response. type "home" means the user exists and is logged in.
 */
public class DataUserLoginModel {

    private int msgcode;
    private String message;
    private String type;
    private List<UserProfile> userProfile;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public List<UserProfile> getUserProfile() {
        return userProfile;
    }

    public static class UserProfile {

        private String userID;
        /**
         * The token arrives with the profile, and this class only holds it.
         */
        private String token;
        private String userName;
        private String name;
        private String profileImg;
        private String mobile;
        private String email;
        /**
         * The birthdate is kept as the raw string, and no date parsing happens here.
         */
        private String birthdate;
        /**
         * These flags are ints rather than booleans, so a value that was never set reads as 0.
         */
        private int isEmailVerify;
        private int isMobileVerify;
        private int interestedInNonvage;

        public String getUserID() {
            return userID;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getName() {
            return name;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public int getIsEmailVerify() {
            return isEmailVerify;
        }

        public int getIsMobileVerify() {
            return isMobileVerify;
        }

        public int getInterestedInNonvage() {
            return interestedInNonvage;
        }
    }
}
