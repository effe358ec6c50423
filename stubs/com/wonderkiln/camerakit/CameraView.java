// Stand-in for CameraKit: a camera preview with no camera device behind it; its pictures come from a JPEG file set with setPictureSource.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private static File sPictureSource;

    private final List<CameraKitEventListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mPreview;
    private boolean mStarted;
    private int mFlash = CameraKit.Constants.FLASH_OFF;
    private int mExpectPreviewWidth;
    private int mExpectPreviewHeight;
    private CameraProperties mProperties;

    /** The JPEG file the camera "sees": shown as the preview and returned by every capture. Null: the camera sees nothing. */
    public static void setPictureSource(File jpegFile) {
        sPictureSource = jpegFile;
    }

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        mListeners.add(listener);
    }

    public void setExpectPreviewSize(int width, int height) {
        mExpectPreviewWidth = width;
        mExpectPreviewHeight = height;
    }

    /** Opens the camera: shows the picture source as the preview and reports the camera opened. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        File source = sPictureSource;
        int width = mExpectPreviewWidth;
        int height = mExpectPreviewHeight;
        if (source != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                width = bounds.outWidth;
                height = bounds.outHeight;
            }
            mPreview.setImageBitmap(BitmapFactory.decodeFile(source.getPath()));
        }
        // The sensor orientation is always 0 here, and the preview size is the picture's own size,
        // or the expected size if the picture cannot be read; a real CameraView reports the device
        // camera's values.
        mProperties = new CameraProperties(new Size(width, height), 0);
        mHandler.post(() -> {
            if (mStarted) {
                for (CameraKitEventListener listener : new ArrayList<>(mListeners)) {
                    listener.onEvent(new CameraKitEvent(CameraKitEvent.TYPE_CAMERA_OPEN));
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
        mProperties = null;
        mPreview.setImageDrawable(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Null until the camera is started. */
    public CameraProperties getCameraProperties() {
        return mProperties;
    }

    /** Takes a picture: the picture source's JPEG, or a capture error when there is none. */
    public void captureImage(CameraKitEventCallback<CameraKitImage> callback) {
        File source = sPictureSource;
        mHandler.post(() -> {
            if (!mStarted) {
                return;
            }
            byte[] jpeg = null;
            String failure = "no picture source";
            if (source != null) {
                try {
                    jpeg = Files.readAllBytes(source.toPath());
                } catch (IOException e) {
                    failure = e.toString();
                }
            }
            if (jpeg == null) {
                for (CameraKitEventListener listener : new ArrayList<>(mListeners)) {
                    listener.onError(new CameraKitError(CameraKitError.TYPE_CAPTURE, failure));
                }
                return;
            }
            CameraKitImage image = new CameraKitImage(jpeg);
            for (CameraKitEventListener listener : new ArrayList<>(mListeners)) {
                listener.onImage(image);
            }
            if (callback != null) {
                callback.callback(image);
            }
        });
    }

    /** There is no lens to focus. */
    public void focus(float x, float y) {
    }

    /**
     * Only stored here: no flash or torch is switched, while a real CameraView applies the mode to
     * the camera.
     */
    public void setFlash(int flash) {
        mFlash = flash;
    }

    public int getFlash() {
        return mFlash;
    }

    // The settings below configure a camera device; there is none, so they change nothing.

    public void setFacing(int facing) {
    }

    public void setFocus(int focus) {
    }

    public void setMethod(int method) {
    }

    public void setCropOutput(boolean cropOutput) {
    }

    public void setPinchToZoom(boolean pinchToZoom) {
    }

    public void setZoom(float zoom) {
    }

    public void setPermissions(int permissions) {
    }

    public void isWatchDeviceOrientationChange(boolean watch) {
    }
}
