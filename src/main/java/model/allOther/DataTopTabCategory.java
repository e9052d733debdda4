/*
 * Holds one dashboard tab, with an id, a name, an image and a mutable selection flag, and carries
 * it between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * use the same field order, and Android uses CREATOR to rebuild instances.
 */
package model.allOther;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the dashboard tab strip; passed to the dashboard as a Parcelable list.
 */
public class DataTopTabCategory implements Parcelable {

    /* 1 for the selected tab */
    private int tab_cat_is_selected;
    /**
     * This field is boxed, so a tab may have no id. It is parcelled with writeValue, which records
     * the type and allows null.
     */
    private Integer tab_cat_id;
    private String tab_cat_name;
    private String tab_cat_image;

    public DataTopTabCategory(int tab_cat_is_selected, Integer tab_cat_id, String tab_cat_name, String tab_cat_image) {
        this.tab_cat_is_selected = tab_cat_is_selected;
        this.tab_cat_id = tab_cat_id;
        this.tab_cat_name = tab_cat_name;
        this.tab_cat_image = tab_cat_image;
    }

    protected DataTopTabCategory(Parcel in) {
        tab_cat_is_selected = in.readInt();
        // readValue needs a class loader to rebuild the value, and the cast back to Integer
        // matches the type that writeValue stored.
        tab_cat_id = (Integer) in.readValue(Integer.class.getClassLoader());
        tab_cat_name = in.readString();
        tab_cat_image = in.readString();
    }

    public static final Creator<DataTopTabCategory> CREATOR = new Creator<DataTopTabCategory>() {
        @Override
        public DataTopTabCategory createFromParcel(Parcel in) {
            return new DataTopTabCategory(in);
        }

        @Override
        public DataTopTabCategory[] newArray(int size) {
            return new DataTopTabCategory[size];
        }
    };

    public int getTab_cat_is_selected() {
        return tab_cat_is_selected;
    }

    public void setTab_cat_is_selected(int tab_cat_is_selected) {
        this.tab_cat_is_selected = tab_cat_is_selected;
    }

    public Integer getTab_cat_id() {
        return tab_cat_id;
    }

    public String getTab_cat_name() {
        return tab_cat_name;
    }

    public String getTab_cat_image() {
        return tab_cat_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, value, string, string, matching the constructor above. Changing one
        // side only would misread every later field.
        dest.writeInt(tab_cat_is_selected);
        dest.writeValue(tab_cat_id);
        dest.writeString(tab_cat_name);
        dest.writeString(tab_cat_image);
    }
}
