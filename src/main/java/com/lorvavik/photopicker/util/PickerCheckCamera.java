package com.lorvavik.photopicker.util;

import android.hardware.Camera;

public class PickerCheckCamera {

    /**
     * Opens the camera once and frees it: false when there is none or it cannot be opened.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            if (Camera.getNumberOfCameras() == 0) {
                return false;
            }
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
