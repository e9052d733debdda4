/*
 * Holds the post category list with a message code and text, where each category carries an id, a
 * name and a selection flag. The flag is the only mutable field, so categories can be marked
 * selected in place without rebuilding the list.
 */
package model.allOther;

import java.util.List;

/**
 * Post category list response; each category is shown as a chip.
 */
public class DataPostCategories {

    private int msgcode;
    private String message;
    private List<CatList> catList;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<CatList> getCatList() {
        return catList;
    }

    public static class CatList {

        private int catId;
        private String catName;
        /* 0 not selected, 1 selected */
        private int isSelected;

        public int getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public int getIsSelected() {
            return isSelected;
        }

        /**
         * Accepts any int, since nothing here limits the value to 0 or 1.
         */
        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
