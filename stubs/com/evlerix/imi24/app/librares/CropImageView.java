// Stand-in for the image-cropper library's CropImageView: its option types and its result.
package com.evlerix.imi24.app.librares;

import android.net.Uri;

/** The cropper's option types and its result, for CropImage. */
public final class CropImageView {
    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE
    }

    public enum CropGuidelines {
        ON_TOUCH
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
