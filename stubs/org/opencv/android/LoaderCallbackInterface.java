// Stand-in for OpenCV's Android helpers: the callback told whether the OpenCV library loaded.
package org.opencv.android;

/**
 * OpenCV's interface also has onPackageInstall and more status codes.
 */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    /** The library could not be loaded. */
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
