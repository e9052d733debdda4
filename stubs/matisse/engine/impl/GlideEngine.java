/* Small replacement for Matisse's GlideEngine, for Glide 4. */
package matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import matisse.engine.ImageEngine;

/**
 * Loads images with Glide 4.
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY).fitCenter()).into(imageView);
    }
}
