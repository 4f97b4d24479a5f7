// Stand-in for the image-cropper library the app calls under this package: picks an image (ACTION_GET_CONTENT) and hands it back uncropped.
package com.evlerix.imi24.app.librares;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for an image-cropper library: start() lets the user pick an image (request code 203)
 * and getActivityResult hands it back as picked, uncropped.
 */
public final class CropImage {
    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static CropImageView.ActivityResult getActivityResult(Intent data) {
        return new CropImageView.ActivityResult(data == null ? null : data.getData());
    }

    public static final class ActivityBuilder {
        public ActivityBuilder setMaxZoom(int maxZoom) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.CropGuidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 203);
        }
    }
}
