/*
 * Converts bitmaps for sharing and upload: lossless PNG bytes, JPEG bytes pressed under a size cap
 * by lowering quality, a BitmapDrawable, and a time-suffixed transaction string.
 */
package com.lorvavik.jx.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions for share thumbnails and photo uploads.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static Drawable BitmapToDrawable(Bitmap bitmap, Resources resources) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so a large photo gives a large array.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycled only after compressing; with needRecycle true the caller must not use bmp
        // again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * A unique WeChat request transaction of the given type.
     */
    public static String buildTransaction(String type) {
        // Worked: type "text" gives "text" followed by the current milliseconds; a null type gives
        // the milliseconds alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The image file as JPEG bytes of at most maxSizeKb kilobytes (quality lowered step by step), or null when the
     * file is no image.
     */
    public static byte[] compressImageToByte(String filePath, int maxSizeKb) {
        // Decodes at full resolution with no downsampling; only JPEG quality is lowered below.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Integer division, worked: cap 200 with 210,000 bytes gives 205 > 200, so quality drops
        // to 90 and it compresses again. Up to 1023 bytes over the cap still pass, and the loop
        // stops at quality 10 even if the result is still larger.
        while (output.size() / 1024 > maxSizeKb && quality > 10) {
            // Clears the previous attempt, so the size check sees only the new JPEG.
            output.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        bitmap.recycle();
        return output.toByteArray();
    }
}
