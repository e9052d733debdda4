/*
 * Holds a saved media file as a name, a content Uri, a path and a numeric type. The constructor
 * sets every field once, and no field changes afterwards.
 */
package model.allOther;

import android.net.Uri;

/**
 * A saved media file; type 3 mp4, 4 jpg/jpeg, 5 gif.
 */
public class MediaFilesModel {

    private String name;
    private Uri uri;
    private String path;
    private int type;

    public MediaFilesModel(String name, Uri uri, String path, int type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
