/*
 * Wraps one HttpProxyCacheServer so that remote media URLs are played through a local caching
 * proxy. It also exposes the server's cache listeners and its cached-or-not check. getInstance
 * builds the single server on its first call, using the application context, and later calls
 * ignore their context argument. Before playback, callers pass a URL to getProxyUrl, and they may
 * register a CacheListener for the same URL to follow its caching.
 */
package com.lorvavik.mediaplayersdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class CacheProxyManager {
    private static final String LOCAL_HOST = "127.0.0.1";
    private static final String CACHE_ROOT_PATH = "videocache";
    private static final String HTTP_PROTOCAL = "http";
    private Context mContext;
    private static CacheProxyManager mCacheProxyManager;
    private HttpProxyCacheServer mProxyServer;
    private CacheProxyManager(Context context) {
        mContext = context.getApplicationContext();
        // mContext must be set before this line because getCacheFile reads it. The cache keeps at
        // most 20 MB (20 * 1024 * 1024 bytes) and at most 100 files.
        mProxyServer = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                .maxCacheSize(20 * 1024 * 1024).maxCacheFilesCount(100)
                .cacheDirectory(getCacheFile())
                .build();
    }
    public static CacheProxyManager getInstance(Context context){
        if(mCacheProxyManager == null){
            synchronized (CacheProxyManager.class) {
                if (mCacheProxyManager == null) {
                    mCacheProxyManager = new CacheProxyManager(context);
                }
            }
        }
        return mCacheProxyManager;
    }
    public String getProxyUrl(String url){
        if(mProxyServer != null && !TextUtils.isEmpty(url)
                && url.startsWith(HTTP_PROTOCAL) && !url.contains(LOCAL_HOST)){
            String proxyUrl = mProxyServer.getProxyUrl(url);
            return proxyUrl;
        }
        return url;
    }

    /**
     * 注册缓存监听器
     * @param listener
     * @param url
     * @return
     */
    public boolean registCacheListener(CacheListener listener,String url){
        if(mProxyServer != null && listener != null && !TextUtils.isEmpty(url)){
            mProxyServer.registerCacheListener(listener, url);
            return true;
        }
        return false;
    }

    /**
     * 反注册缓存监听器
     * @param listener
     */
    public void unregister(CacheListener listener){
        if(mProxyServer != null && listener != null){
            mProxyServer.unregisterCacheListener(listener);
        }
    }

    /**
     * 是否已经缓存
     * @param url
     * @return
     */
    public boolean isCached(String url){
        if(mProxyServer != null){
            return mProxyServer.isCached(url);
        }else {
            return false;
        }
    }

    /**
     * Builds the videocache path under the external cache directory and, if it is absent, creates
     * it together with any missing parent directories.
     */
    private File getCacheFile() {
        String path = mContext.getExternalCacheDir() + "/" + CACHE_ROOT_PATH;
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }
}
