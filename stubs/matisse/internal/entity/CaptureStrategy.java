/* Small replacement for Matisse's CaptureStrategy: where a camera capture would be stored (the system picker takes none). */
package matisse.internal.entity;

/**
 * Capture storage: public or app-private, and the FileProvider authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
