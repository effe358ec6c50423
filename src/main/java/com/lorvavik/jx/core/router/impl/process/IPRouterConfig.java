/*
 * Holds the router's registry in two static maps: URL to Module class, and class to its single
 * live instance. register and unRegister edit the first map. getOrCreateModule fills the second on
 * first lookup, while releaseModule and removeUrl take instances out of it and call onDestroy.
 * URLs that share a class share one instance.
 */
package com.lorvavik.jx.core.router.impl.process;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.core.router.base.Module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由配置
 *
 */
public class IPRouterConfig {
    private static final String TAG = "IPRouterConfig";

    // 注册的模块(URL-Class)
    protected static final HashMap<String, Class<? extends Module>> moduleClazzMap = new HashMap<>();

    // 已创建的Module可以直接获取
    protected static final HashMap<Class<? extends Module>, Module> moduleMap = new HashMap<>();

    /**
     * 注册模块
     *
     * @param url
     * @param moduleClass
     */
    public static void register(@NonNull String url, @NonNull Class<? extends Module> moduleClass) {
        if (moduleClazzMap.containsKey(url)) {
            // Registering the same pair again does nothing; a different class for a known URL
            // first goes through removeUrl, which destroys the old class's live instance even if
            // other URLs still map to it.
            if (moduleClazzMap.get(url).equals(moduleClass)) {
                // 注册相同的URL-MODULE对，不做处理
                return;
            } else {
                // 注册相同URL不同class，覆盖注册
                removeUrl(url);
            }
        }

        moduleClazzMap.put(url, moduleClass);
    }

    /**
     * 注销模块
     *
     * @param moduleClass
     */
    public static void unRegister(@NonNull Class<? extends Module> moduleClass) {
        String url = null;

        for (Map.Entry<String, Class<? extends Module>> entry : moduleClazzMap.entrySet()) {
            // Matches by identity and stops at the first hit, so when several URLs map to this
            // class only one is removed; url stays null if none match, and isEmpty covers that.
            if (entry.getValue() == moduleClass) {
                url = entry.getKey();
                break;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            removeUrl(url);
        }
    }

    /**
     * 释放已创建的Module资源
     *
     * @param url
     */
    public static void releaseModule(@NonNull String url) {
        Class<? extends Module> moduleClass = moduleClazzMap.get(url);
        // The registration is kept, so the next getOrCreateModule builds a fresh instance; for an
        // unknown URL the class is null and nothing is removed.
        Module module = moduleMap.remove(moduleClass);
        if (module != null) {
            module.onDestroy();
        }
    }

    /**
     * 返回所有的已注册URL
     *
     * @return
     */
    public static List<String> getUrls() {
        return new ArrayList<>(moduleClazzMap.keySet());
    }

    /**
     * 创建module
     *
     * @param url
     * @return
     */
    @Nullable
    protected static Module getOrCreateModule(@NonNull String url) {
        if (!moduleClazzMap.containsKey(url)) {
            return null;
        }

        Class<? extends Module> moduleClass = moduleClazzMap.get(url);
        Module module = moduleMap.get(moduleClass);

        if (module == null) {
            try {
                // newInstance needs an accessible no-argument constructor; if it throws, the trace
                // is printed, nothing is cached and null is returned, so the next lookup tries
                // again.
                module = moduleClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (module != null) {
                module.onCreate();
                moduleMap.put(moduleClass, module);
            }
        }

        return module;
    }

    private static void removeUrl(@NonNull String url) {
        Class<? extends Module> moduleClass = moduleClazzMap.remove(url);
        Module module = moduleMap.remove(moduleClass);
        if (module != null) {
            module.onDestroy();
        }
    }
}
