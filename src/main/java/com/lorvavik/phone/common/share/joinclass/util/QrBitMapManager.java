/*
 * Turns text into a square QR bitmap and writes bitmaps into the shared image collection through
 * MediaStore. createImage encodes with ZXing and paints every module of the matrix black or white.
 * saveBmp2Gallery inserts a PNG entry and streams the bitmap into it. Both return null on empty
 * input or on the failures they catch, instead of throwing. One instance is shared through
 * double-checked getInstance.
 */
package com.lorvavik.phone.common.share.joinclass.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片：生成，存入相册
 */
public class QrBitMapManager {

    /**
     * Requested width and height in pixels; QRCodeWriter returns a matrix of at least this size.
     */
    private static final int QR_SIZE = 500;
    /**
     * volatile makes a fully built instance visible to other threads that pass the first, unlocked
     * null check.
     */
    private static volatile QrBitMapManager instance;

    private QrBitMapManager() {
    }

    public static QrBitMapManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QrBitMapManager.class) {
                if (instance == null) {
                    instance = new QrBitMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * 由文字生成二维码，失败时返回null
     */
    public Bitmap createImage(String text) {
        // Null or empty text gives null before any encoding is tried.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A quiet zone of one module instead of ZXing's default of four.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) goes to index y * width + x, so at width 500
                    // the point (3, 2) lands at index 1003.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 存入相册，返回图片的Uri，失败时返回null
     */
    public Uri saveBmp2Gallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The display name carries the current time in milliseconds.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A refused insert returns null before any stream is opened.
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream whether writing succeeds or fails.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return null;
            }
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
