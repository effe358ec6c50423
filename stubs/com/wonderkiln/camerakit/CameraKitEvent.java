// Stand-in for CameraKit: an event of the camera, named by its type.
package com.wonderkiln.camerakit;

public class CameraKitEvent {
    public static final String TYPE_CAMERA_OPEN = "CKCameraOpenedEvent";

    private final String type;

    public CameraKitEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
