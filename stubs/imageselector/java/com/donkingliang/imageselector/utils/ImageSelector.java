/*
 * Stand-in for donkingliang ImageSelector (com.donkingliang.imageselector.utils.ImageSelector):
 * a replacement written for this project; not the real library.
 * Starts ImageSelectorActivity, which returns the picked paths under SELECT_RESULT and whether
 * the image was just taken with the camera under IS_CAMERA_IMAGE.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    /** ArrayList&lt;String&gt; of picked image paths. */
    public static final String SELECT_RESULT = "select_result";
    /** boolean: the result is a photo just taken with the camera. */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static final String KEY_USE_CAMERA = "use_camera";
    public static final String KEY_SINGLE = "single";
    public static final String KEY_CAN_PREVIEW = "can_preview";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean useCamera = true;
        private boolean single = false;
        private boolean canPreview = true;

        /** Show a "take photo" cell first. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /** Pick exactly one image (a pick returns at once) instead of several. */
        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** A tap shows the image large before it is picked. */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(KEY_USE_CAMERA, useCamera);
            intent.putExtra(KEY_SINGLE, single);
            intent.putExtra(KEY_CAN_PREVIEW, canPreview);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
