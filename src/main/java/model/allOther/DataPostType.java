/*
 * Holds a post type's id, key and display name, plus two icon strings, one for the normal state
 * and one for the selected state. Only the selection flag can change after construction.
 */
package model.allOther;

/**
 * One post type (3 video, 4 image, 5 gif, 6 text) with its tab icons.
 */
public class DataPostType {

    /**
     * This is a boxed Integer, so it may be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer postTypeId;
    private String postTypeKey;
    private String postTypeName;
    private String icon;
    private String iconSelected;
    /* 1 for the selected tab */
    private int isSelected;

    public DataPostType(Integer postTypeId, String postTypeKey, String postTypeName, String icon, String iconSelected, int isSelected) {
        this.postTypeId = postTypeId;
        this.postTypeKey = postTypeKey;
        this.postTypeName = postTypeName;
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.isSelected = isSelected;
    }

    public Integer getPostTypeId() {
        return postTypeId;
    }

    public String getPostTypeKey() {
        return postTypeKey;
    }

    public String getPostTypeName() {
        return postTypeName;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * The value is not checked, and nothing here stops more than one type from being set to 1.
     */
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
