// Stand-in for CameraKit: a captured picture, kept as JPEG bytes and decoded on request.
package com.wonderkiln.camerakit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraKitImage {
    private final byte[] jpeg;

    public CameraKitImage(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    /** The picture at full size. */
    public Bitmap getBitmap() {
        return createBitmap();
    }

    /** A new bitmap of the picture at full size. */
    public Bitmap createBitmap() {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The picture cut to the aspect of width x height around its centre and scaled to that size. */
    public Bitmap getBitmap(int width, int height) {
        Bitmap full = createBitmap();
        if (full == null || width <= 0 || height <= 0) {
            return full;
        }
        int srcW = full.getWidth();
        int srcH = full.getHeight();
        int cropW = srcW;
        int cropH = srcH;
        if ((long) srcW * height > (long) srcH * width) {
            cropW = (int) ((long) srcH * width / height);
        } else {
            cropH = (int) ((long) srcW * height / width);
        }
        Bitmap cropped = Bitmap.createBitmap(full, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    @Override
    public String toString() {
        return "CameraKitImage(" + jpeg.length + " bytes)";
    }
}
