// Stand-in for the videocache library: no local proxy; a url whose media is cached whole is served from its file, any other is played from the network while a copy is fetched into the cache.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> fetching = new HashSet<>();
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        cacheRoot.mkdirs();
    }

    /** The cached file's uri when the url is cached whole, else the url itself (and its media starts to be cached). */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        fetch(url);
        return url;
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private File cacheFile(String url) {
        // Names the file by the url's MD5 alone; the library's default Md5FileNameGenerator
        // appends the url's extension to the MD5.
        return new File(cacheRoot, md5(url));
    }

    private synchronized void fetch(String url) {
        if (!url.startsWith("http") || !fetching.add(url)) {
            return;
        }
        fetcher.execute(() -> {
            try {
                download(url);
            } catch (IOException e) {
                // The media stays uncached; the next request for it tries again.
            } finally {
                synchronized (this) {
                    fetching.remove(url);
                }
            }
        });
    }

    private void download(String url) throws IOException {
        File target = cacheFile(url);
        File partial = new File(cacheRoot, target.getName() + ".download");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLengthLong();
            long done = 0;
            int reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        int percent = (int) (done * 100 / length);
                        if (percent != reported && percent < 100) {
                            reported = percent;
                            notifyListeners(partial, url, percent);
                        }
                    }
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot move " + partial + " to " + target);
            }
        } finally {
            connection.disconnect();
            partial.delete();
        }
        trim();
        notifyListeners(target, url, 100);
    }

    private void notifyListeners(File file, String url, int percent) {
        mainHandler.post(() -> {
            List<CacheListener> list;
            synchronized (this) {
                List<CacheListener> registered = listeners.get(url);
                list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
            }
            for (CacheListener listener : list) {
                listener.onCacheAvailable(file, url, percent);
            }
        });
    }

    /** Deletes the least recently used files until the cache is within its size and count limits. */
    private void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        int count = files.length;
        for (File f : files) {
            // Both limits apply together here; in the library, the later call of maxCacheSize or
            // maxCacheFilesCount replaces the other's policy.
            if (total <= maxCacheSize && count <= maxCacheFilesCount) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                total -= size;
                count--;
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
