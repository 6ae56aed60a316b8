package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the media picker's ImagePicker: camera and gallery are devices, so build() only
 * starts the system's image pick for result. The result is expected to carry the picked files'
 * paths as a List of String under EXTRA_IMAGE_PATH.
 */
public class ImagePicker {
    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    public enum Mode { CAMERA_AND_GALLERY }

    public enum ComperesLevel { MEDIUM }

    public enum Directory { DEFAULT }

    public enum Extension { PNG }

    /** Collects the picker options; only the multiple-images choice reaches the pick. */
    public static class Builder {
        private final Activity mActivity;
        private boolean mAllowMultiple;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public Builder compressLevel(ComperesLevel level) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        public Builder scale(int maxWidth, int maxHeight) {
            return this;
        }

        public Builder allowMultipleImages(boolean allowMultiple) {
            mAllowMultiple = allowMultiple;
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            return this;
        }

        public void build() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mAllowMultiple);
            mActivity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }
}
