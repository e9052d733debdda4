/*
 * Small replacement for Android-Image-Cropper's crop screen: it decodes the image, crops it to
 * the initial crop window (padding ratio 0 keeps the whole image), writes a JPEG into the app's
 * cache dir and finishes with RESULT_OK and that file's Uri (RESULT_CANCELED if the image can't
 * be read or written).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started by CropImage.ActivityBuilder.start.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        float paddingRatio = getIntent().getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0);
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            if (image == null) {
                throw new IOException("not an image: " + source);
            }
            int left = (int) (image.getWidth() * paddingRatio);
            int top = (int) (image.getHeight() * paddingRatio);
            Bitmap cropped = Bitmap.createBitmap(image, left, top, image.getWidth() - 2 * left, image.getHeight() - 2 * top);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out)));
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
