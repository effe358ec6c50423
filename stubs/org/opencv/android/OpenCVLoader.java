// Stand-in for OpenCV's Android helpers: loads the OpenCV native library, the app's own or the one in org.openpnp:opencv.
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.opencv.core.Core;

public class OpenCVLoader {

    private static boolean sLoaded;

    /** Loads the library packed with the app; true when OpenCV can be used. */
    public static synchronized boolean initDebug() {
        if (sLoaded) {
            return true;
        }
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            sLoaded = true;
        } catch (Throwable packedMissing) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable bundledMissing) {
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    /** There is no OpenCV Manager app to load the library from: the callback is told the result of loading it here. */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        // The version and appContext are ignored here, whereas OpenCV's initAsync uses them to
        // bind to the OpenCV Manager service.
        boolean loaded = initDebug();
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED));
        return loaded;
    }
}
