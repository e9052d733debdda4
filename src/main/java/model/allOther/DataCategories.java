/*
 * Holds the response for the category screen: a message code and text, plus two category lists of
 * the same shape, where each item is an id, a name and an image. There are no constructors or
 * setters, so only reflection, such as a JSON mapper, fills the fields.
 */
package model.allOther;

import java.util.List;

/**
 * Category grid response.
 */
public class DataCategories {

    private int msgcode;
    private String message;
    private List<DisplayCatList> displayCatList;
    /* a tab's categories, when cat_type is a tab id */
    private List<DisplayCommonList> displayCommonList;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DisplayCatList> getDisplayCatList() {
        return displayCatList;
    }

    public List<DisplayCommonList> getDisplayCommonList() {
        return displayCommonList;
    }

    /**
     * Has the same fields as DisplayCommonList but is a separate type, so items of one list cannot
     * go into the other without copying.
     */
    public static class DisplayCatList {

        private int catId;
        private String catName;
        private String image;

        public int getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public String getImage() {
            return image;
        }
    }

    public static class DisplayCommonList {

        private int catId;
        private String catName;
        private String image;

        public int getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public String getImage() {
            return image;
        }
    }
}
