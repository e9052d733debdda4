package model.localModelData;

import java.io.Serializable;

/**
 * A category passed between screens as the tag list of the category screen.
 */
public class DataLocalCategory implements Serializable {

    private int cat_id;
    private String cat_name;
    private String cat_image;

    public DataLocalCategory(int catId, String catName, String image) {
        this.cat_id = catId;
        this.cat_name = catName;
        this.cat_image = image;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
