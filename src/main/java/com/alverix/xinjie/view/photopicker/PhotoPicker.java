/*
 * Collects picker options as extras on one Intent and launches PhotoPickerActivity for a result
 * under the caller's request code. Each setter only stores an extra, so an option left unset takes
 * the picker's own default.
 */
package com.alverix.xinjie.view.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts PhotoPickerActivity for a result; the chosen absolute paths come back under KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Package-private keys, read back in PhotoPickerActivity.initViews.
     */
    static final String EXTRA_COUNT = "count";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_GIF = "gif";
    static final String EXTRA_PREVIEW = "preview";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setPhotoCount(int count) {
            intent.putExtra(EXTRA_COUNT, count);
            return this;
        }

        public Builder setShowCamera(boolean show) {
            intent.putExtra(EXTRA_CAMERA, show);
            return this;
        }

        public Builder setShowGif(boolean show) {
            intent.putExtra(EXTRA_GIF, show);
            return this;
        }

        public Builder setPreviewEnabled(boolean enabled) {
            intent.putExtra(EXTRA_PREVIEW, enabled);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            // The class is set only at start, so each start sends the builder's current extras.
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
