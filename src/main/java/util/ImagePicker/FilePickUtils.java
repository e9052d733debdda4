package util.ImagePicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picked image before upload: longest side at most MAX_SIDE px, saved as JPEG in the
 * app's external files dir (shared through the FileProvider).
 */
public class FilePickUtils {
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /*returns the path of the compressed copy, or "" when the image can't be read or written*/
    public static String compressMultipleSelectedImage(String path, Activity activity) {
        try {
            /*read the size only, then decode with the largest power-of-two step that keeps the image above MAX_SIDE*/
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longest = Math.max(options.outWidth, options.outHeight);
            if (longest <= 0) {
                return "";
            }
            int sampleSize = 1;
            while (longest / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return "";
            }
            /*exact scale down to MAX_SIDE*/
            int bitmapLongest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (bitmapLongest > MAX_SIDE) {
                float scale = (float) MAX_SIDE / bitmapLongest;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            File outFile = new File(activity.getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            bitmap.recycle();
            return saved ? outFile.getPath() : "";
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        }
    }
}
