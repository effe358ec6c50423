// Stand-in for CameraKit: the camera constants the callers use.
package com.wonderkiln.camerakit;

public class CameraKit {

    public static class Constants {
        public static final int FLASH_OFF = 0;
        public static final int FLASH_TORCH = 1;
    }
}
