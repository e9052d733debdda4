/*
 * Holds one trending category (an id, a name and an image) and is parcelable, so lists of them can
 * pass between Android components. It has the same layout as the all-category model but is a
 * distinct type.
 */
package model.allOther;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trending category of the dashboard strip; passed to fragments as a Parcelable list.
 */
public class DataTrendingCategory implements Parcelable {

    private int cat_id;
    private String cat_name;
    private String cat_image;

    public DataTrendingCategory(int catId, String catName, String catImage) {
        this.cat_id = catId;
        this.cat_name = catName;
        this.cat_image = catImage;
    }

    /**
     * Reads the fields back in write order: the int id, then the name, then the image.
     */
    protected DataTrendingCategory(Parcel in) {
        cat_id = in.readInt();
        cat_name = in.readString();
        cat_image = in.readString();
    }

    public static final Creator<DataTrendingCategory> CREATOR = new Creator<DataTrendingCategory>() {
        @Override
        public DataTrendingCategory createFromParcel(Parcel in) {
            return new DataTrendingCategory(in);
        }

        @Override
        public DataTrendingCategory[] newArray(int size) {
            return new DataTrendingCategory[size];
        }
    };

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_image() {
        return cat_image;
    }

    /**
     * Returning 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is a primitive int, so unlike the tab id it can never be null.
        dest.writeInt(cat_id);
        dest.writeString(cat_name);
        dest.writeString(cat_image);
    }
}
