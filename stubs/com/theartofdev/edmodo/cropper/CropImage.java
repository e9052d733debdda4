/*
 * Small replacement for Android-Image-Cropper's CropImage: starts CropImageActivity, which crops
 * the image to its initial crop window and returns the cropped JPEG's file Uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the crop screen and reader of its result.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE_URI = "crop_source_uri";
    static final String EXTRA_PADDING_RATIO = "crop_padding_ratio";
    static final String EXTRA_RESULT_URI = "crop_result_uri";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private float paddingRatio = 0.1f;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /* share of the width and height left outside the crop window on each side */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float paddingRatio) {
            this.paddingRatio = paddingRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_PADDING_RATIO, paddingRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /* file Uri of the cropped JPEG in the app's cache dir */
        public Uri getUri() {
            return uri;
        }
    }
}
