package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Stand-in for ImageSelector (com.github.donkingliang:ImageSelector, not served by the registries
 * here), with the members the app calls. Instead of the library's own grid it opens the system
 * gallery or camera through ImageSelectorActivity, which returns RESULT_OK with the chosen images'
 * file paths in the "select_result" string list.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean onlyTakePhoto;
        private boolean single;

        public Builder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        /**
         * The system gallery shows no camera entry, which is what the app asks for (false).
         */
        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(ImageSelectorActivity.ONLY_TAKE_PHOTO, onlyTakePhoto)
                    .putExtra(ImageSelectorActivity.SINGLE, single);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
