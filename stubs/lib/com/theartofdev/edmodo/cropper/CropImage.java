// Stand-in for the image cropper library (not served by any registry here): it picks an image with
// ACTION_GET_CONTENT, crops nothing, and hands back the picked image's Uri as the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * A null intent, or one without data, gives a result holding an error here, whereas the
     * library returns null for a null intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null || data.getData() == null
                ? new ActivityResult(null, new IllegalStateException("No image picked"))
                : new ActivityResult(data.getData(), null);
    }

    public static final class ActivityBuilder {
        /**
         * Ignores its argument, whereas the library keeps it as a crop option.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
