// Stand-in for CameraKit: reads a photo file's EXIF orientation and reports the rotation and flips that set it upright.
package com.wonderkiln.camerakit;

import android.media.ExifInterface;

import java.io.IOException;

public class PhotoCorrector {

    public interface OnListener {
        void onRotate(int degree);

        void onFlipHorizontal();

        void onFlipVertical();
    }

    private final String path;
    private OnListener listener;

    private PhotoCorrector(String path) {
        this.path = path;
    }

    public static PhotoCorrector newInstance(String path) {
        return new PhotoCorrector(path);
    }

    public PhotoCorrector setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports, in order of application, what turns the photo upright; an unreadable file reports nothing. */
    public void start() {
        if (listener == null || path == null) {
            return;
        }
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                listener.onFlipHorizontal();
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                listener.onRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                listener.onFlipVertical();
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                listener.onRotate(90);
                listener.onFlipHorizontal();
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                listener.onRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                listener.onRotate(270);
                listener.onFlipHorizontal();
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                listener.onRotate(270);
                break;
            default:
                break;
        }
    }
}
