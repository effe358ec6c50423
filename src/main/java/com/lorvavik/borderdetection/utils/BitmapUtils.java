package com.lorvavik.borderdetection.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap sizing and saving for the border detection.
 */
public class BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect ratio, until it fits in maxWidth x maxHeight.
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        return org.opencv.utils.BitmapUtils.decodeSampledBitmap(bitmap, maxWidth, maxHeight);
    }

    /**
     * Writes the bitmap as a JPEG at path, making its folder when needed; false when nothing was
     * written.
     */
    public static boolean saveBitmapAtPath(Context context, Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
