package com.lorvavik.photopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lorvavik.photopicker.bean.PickerImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks picked pictures before they are handed on: each one over KEEP_SIZE is re-encoded as a
 * JPEG in the compress folder, its longer side at most MAX_SIDE; the item then points there.
 */
public class PickerCompressPicUtil {

    public interface CompressListener {
        void onStart();

        void onEnd();
    }

    private static final long KEEP_SIZE = 200 * 1024;
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    public static String getCompressFilePath(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "picker_compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Compresses on a worker thread; onStart and onEnd come on the main thread.
     */
    public static void startCompress(Context context, ArrayList<PickerImageItem> items, CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String dir = getCompressFilePath(context);
        final List<PickerImageItem> list = items == null ? new ArrayList<>() : new ArrayList<>(items);
        if (listener != null) {
            listener.onStart();
        }
        new Thread(() -> {
            for (PickerImageItem item : list) {
                compress(item, dir);
            }
            if (listener != null) {
                main.post(listener::onEnd);
            }
        }, "picker-compress").start();
    }

    static void compress(PickerImageItem item, String dir) {
        if (item == null || item.path == null) {
            return;
        }
        File source = new File(item.path);
        if (!source.isFile() || source.length() <= KEEP_SIZE) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_c.jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            target.delete();
            bitmap.recycle();
            return;
        }
        item.path = target.getAbsolutePath();
        item.name = target.getName();
        item.size = target.length();
        item.width = bitmap.getWidth();
        item.height = bitmap.getHeight();
        item.mimeType = "image/jpeg";
        bitmap.recycle();
    }
}
