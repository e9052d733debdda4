/* Small replacement for Matisse's image engine: how a picker screen would load its thumbnails (the system picker has its own). */
package matisse.engine;

/**
 * Loads the picker's images.
 */
public interface ImageEngine {
}
