package model.allOther;

import java.util.List;

/**
 * Category grid response.
 */
public class DadaCatModuleServerFlyVideo {

    private int msgcode;
    private String message;
    private List<DisplayCatList> displayCatList;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DisplayCatList> getDisplayCatList() {
        return displayCatList;
    }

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

        private String catName;
        private String image;

        public String getCatName() {
            return catName;
        }

        public String getImage() {
            return image;
        }
    }
}
