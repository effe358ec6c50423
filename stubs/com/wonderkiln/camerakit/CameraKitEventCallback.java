// Stand-in for CameraKit: receives the result of one camera action, such as a captured image.
package com.wonderkiln.camerakit;

public interface CameraKitEventCallback<T> {
    void callback(T event);
}
