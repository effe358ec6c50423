/*
 * One static helper that fits a bitmap into a box by scaling it uniformly, never enlarging it.
 */
package org.opencv.utils;

import android.graphics.Bitmap;

/**
 * Bitmap sizing for the image pipeline.
 */
public class BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect ratio, until it fits in maxWidth x maxHeight; a
     * bitmap that already fits is returned as it is.
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // The smaller ratio sets the scale, so both sides fit: 4000x3000 into 1000x1000 gives
        // min(0.25, 0.333) = 0.25, which yields 1000x750.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // The minimum of 1 is needed because createScaledBitmap rejects zero sizes; a 5000x2 strip
        // scaled by 0.1 keeps a height of 1 instead of 0.
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
