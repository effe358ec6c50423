/*
 * Routes requests to modules looked up by target URL through IPRouterConfig, creating them on
 * demand. send delivers to one module with the caller's callback, while sendToAll delivers to each
 * registered URL with a callback that discards results.
 */
package com.lorvavik.jx.core.router.impl.process;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvavik.jx.core.router.base.CallBack;
import com.lorvavik.jx.core.router.base.Module;
import com.lorvavik.jx.core.router.base.ResultCode;
import com.lorvavik.jx.core.router.base.RouterRequest;
import com.lorvavik.jx.core.router.impl.callback.EmptyCallBack;

/**
 * 路由事件分发
 *
 */
public class IPRouter {
    private static final String TAG = "IPRouter";

    /**
     * 发送事件
     *
     * @param request
     * @param callBack
     */
    public static void send(@NonNull Context context, @NonNull RouterRequest request, @NonNull CallBack callBack) {
        String url = request.getTarget();
        // 查找对应URL的module
        Module module = IPRouterConfig.getOrCreateModule(url);
        // When no module is found or created for the target, the caller's callback gets
        // ERROR_TARGET with null data instead of the request being handled.
        if (module == null) {
            callBack.onResponse(ResultCode.ERROR_TARGET, null);
            return;
        } else {
            module.handle(context, request, callBack);
        }
    }

    /**
     * 同时向所有的已注册模块发送同一事件
     *
     * @param request
     */
    public static void sendToAll(@NonNull Context context, @NonNull RouterRequest request) {
        // toArray gives an array of Object, hence the String check before lookup.
        for (Object url : IPRouterConfig.getUrls().toArray()) {
            if (url instanceof String) {
                Module module = IPRouterConfig.getOrCreateModule((String) url);
                if (module != null) {
                    // URLs whose module resolves to null are skipped without reporting anything.
                    module.handle(context, request, new EmptyCallBack());
                }
            }
        }
    }

    /**
     * 模块是否注册过
     *
     * @param url
     * @return
     */
    public static boolean isModuleExist(@NonNull Context context, @NonNull String url) {
        // Only checks the class map; unlike send, this never creates the module.
        return IPRouterConfig.moduleClazzMap.containsKey(url);
    }
}
