// Stand-in for CameraKit: a camera failure, named by its type, with a message.
package com.wonderkiln.camerakit;

public class CameraKitError {
    public static final String TYPE_OPEN = "CameraKitOpenError";
    public static final String TYPE_CAPTURE = "CameraKitCaptureError";

    private final String type;
    private final String message;

    public CameraKitError(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return type + ": " + message;
    }
}
