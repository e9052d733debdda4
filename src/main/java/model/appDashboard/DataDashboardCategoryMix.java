/*
 * Holds one page of posts for a feed: a message code and text, and a list of posts. Each post
 * holds ids, a type, a title, media links, category and author display data, and counts. The like
 * count, comment count and like flag have setters, so they can change on a loaded post while
 * everything else stays as received.
 */
package model.appDashboard;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a post feed (by category, post type or user).
 */
public class DataDashboardCategoryMix {

    private int msgcode;
    private String message;
    /**
     * The outer response is not Serializable, so only single posts can go through Java
     * serialization.
     */
    private List<DashboardList> dashboardList;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    /**
     * One post; postTypeId is 3 video, 4 image, 5 gif, 6 text.
     */
    public static class DashboardList implements Serializable {

        /**
         * DashboardList is Serializable but declares no serialVersionUID, so the JVM derives one
         * from the class shape. Adding or removing a field makes posts serialized before the
         * change unreadable.
         */
        private int dataId;
        private String userId;
        private int catId;
        private int postTypeId;
        private String title;
        private String image;
        private String url;
        private String catName;
        private String catImage;
        private String userName;
        private String userProfileImg;
        private int visitCount;
        private int downloadCount;
        private int likeCount;
        private int commentCount;
        /* 1 when the current user liked the post */
        private int isYouLiked;

        public int getDataId() {
            return dataId;
        }

        public String getUserId() {
            return userId;
        }

        public int getCatId() {
            return catId;
        }

        public int getPostTypeId() {
            return postTypeId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getCatName() {
            return catName;
        }

        public String getCatImage() {
            return catImage;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public int getDownloadCount() {
            return downloadCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        /**
         * This is set separately from isYouLiked, and nothing here keeps the count and the flag in
         * agreement.
         */
        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getIsYouLiked() {
            return isYouLiked;
        }

        /**
         * Accepts any int, though the field's comment treats 1 as liked.
         */
        public void setIsYouLiked(int isYouLiked) {
            this.isYouLiked = isYouLiked;
        }
    }
}
