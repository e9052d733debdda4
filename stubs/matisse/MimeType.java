/* Small replacement for Matisse's MimeType: the kinds of media the system picker may offer. */
package matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * A kind of media; toString() is its MIME type.
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(VIDEO);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
