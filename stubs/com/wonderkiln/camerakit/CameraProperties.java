// Stand-in for CameraKit: the preview frame size and sensor orientation of an open camera.
package com.wonderkiln.camerakit;

public class CameraProperties {
    private final Size previewSize;
    private final int orientation;

    public CameraProperties(Size previewSize, int orientation) {
        this.previewSize = previewSize;
        this.orientation = orientation;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getOrientation() {
        return orientation;
    }
}
