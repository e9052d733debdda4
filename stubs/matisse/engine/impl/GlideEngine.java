/* Small replacement for Matisse's GlideEngine: the system picker loads its own thumbnails, so it loads nothing. */
package matisse.engine.impl;

import matisse.engine.ImageEngine;

/**
 * The Glide image engine handed to SelectionCreator.imageEngine.
 */
public class GlideEngine implements ImageEngine {
}
