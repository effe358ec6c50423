// Stand-in for OpenCV's Android helpers: a loader callback that logs a failed load.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * A failed load is only logged here, whereas OpenCV's own callback also shows an error dialog.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV library failed to load, status " + status);
        }
    }
}
