/*
 * Builds app folders on external storage. The root is named after the package, and it has a "log"
 * subfolder that the crash handler writes to. It is a lazy singleton; the folders are created when
 * it is built and again on each getLogCachePath() call, so a deleted folder is recreated.
 * ROOT_PATH is read while the class loads, so ApplicationContext.getInstance() must already be
 * set.
 */
package com.lorvavik.jx.common.exception;

import android.content.Context;
import android.os.Environment;

import com.lorvavik.jx.application.ApplicationContext;

import java.io.File;

/**
 * 外部存储上的应用目录与日志缓存目录
 *
 */
public class PathUtil {

    private String root;
    private String cachePath;
    private String logCachePath;
    private String downloadPath;
    /**
     * Evaluated once, on class load.
     */
    private static final String ROOT_PATH = ApplicationContext.getInstance().getPackageName();
    private static PathUtil instance;
    private static Context mContext;

    private final String ALLCHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final String LETTERCHAR = "abcdefghijkllmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String imageCachePath;
    private String imageloaderPath;


    private  PathUtil()
    {

        // Root is external storage plus the package name, for example
        // /storage/emulated/0/com.lorvavik.jx.
        root = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/"
                + ROOT_PATH;
        initCacheFolder();
    }

    public static PathUtil getInstance(Context context)

    {
        if (instance == null)
        {
            // Stored only on the first call; later contexts are ignored.
            mContext = context;
            instance = new PathUtil();
        }
        return instance;
    }

    private void initCacheFolder()
    {
        File file = new File(root);
        if (!file.exists())
        {
            // mkdirs also creates missing parent folders; the result is not checked.
            file.mkdirs();
        }
        /**log缓存*/
        logCachePath = root + "/log";
        File LogCachefile = new File(logCachePath);
        if (!LogCachefile.exists())
        {
            LogCachefile.mkdirs();
        }
    }

    public  String getLogCachePath()
    {
        // Recreates root and log folders before returning, so callers get an existing folder when
        // creation succeeds.
        initCacheFolder();
        return logCachePath;
    }
}
