/* Small replacement for Matisse's CaptureStrategy: where a camera capture would be stored (the system picker takes none). */
package matisse.internal.entity;

/**
 * Capture storage: public or app-private, and the FileProvider authority; the system picker uses neither.
 */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
