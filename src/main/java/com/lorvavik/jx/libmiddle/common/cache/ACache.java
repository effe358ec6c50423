/*
 * Disk-backed string cache. get returns one shared instance per folder under the app's cache dir,
 * keyed by the folder's absolute path, so every caller using the same name shares one lock and one
 * set of files. put writes a value's UTF-8 bytes to the key's file, getAsString reads them back,
 * remove deletes one file and clear empties the folder. All four lock on the instance.
 */
package com.lorvavik.jx.libmiddle.common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small string cache on disk: one folder under the app's cache dir per name, one file per key.
 */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context, String name) {
        // A null name falls back to the folder named ACache.
        File dir = new File(context.getCacheDir(), name == null ? "ACache" : name);
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode, so two different keys whose hash codes are equal
        // share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        if (key == null) {
            return;
        }
        // Storing null deletes the key instead of writing a file.
        if (value == null) {
            remove(key);
            return;
        }
        // Recreates the folder in case the cache dir was emptied after construction.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    /** Null when nothing is stored under key. */
    public synchronized String getAsString(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file's current length. The loop reads until the buffer
            // is full or the stream ends, and only the n bytes actually read are decoded.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return key != null && file(key).delete();
    }

    public synchronized void clear() {
        // listFiles gives null when the folder is missing or unreadable, so nothing is deleted
        // then.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
