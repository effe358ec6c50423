package com.lorvavik.android.okrouter.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.enums.RouterType;
import com.lorvavik.android.okrouter.callback.NavigationCallback;
import com.lorvavik.android.okrouter.compiler.utils.Consts;
import com.lorvavik.android.okrouter.core.LogisticsCenter;
import com.lorvavik.android.okrouter.exception.HandlerException;
import com.lorvavik.android.okrouter.exception.InitException;
import com.lorvavik.android.okrouter.exception.NoRouteFoundException;

/**
 * 路由入口: init 装载路由表, build(path) 生成 Postcard, Postcard.navigation 跳转
 */
public final class OkRouter {

    private static volatile OkRouter instance;
    private static volatile boolean hasInit = false;
    private static Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkRouter() {
    }

    public static synchronized void init(Application application) {
        if (!hasInit) {
            mContext = application;
            LogisticsCenter.init(application);
            hasInit = true;
        }
    }

    public static OkRouter getInstance() {
        if (!hasInit) {
            throw new InitException(Consts.TAG + "OkRouter::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (OkRouter.class) {
                if (instance == null) {
                    instance = new OkRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 路径形如 /group/xxx, 组名取第一段
     */
    public Postcard build(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            throw new HandlerException(Consts.TAG + "Parameter is invalid! path = " + path);
        }
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    public Object navigation(Context context, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            Log.w(Consts.PROJECT, e.getMessage());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        final Context currentContext = context == null ? mContext : context;
        if (postcard.getType() == RouterType.ACTIVITY) {
            final Intent intent = new Intent(currentContext, postcard.getDestination());
            intent.putExtras(postcard.getExtras());
            if (postcard.getFlags() != -1) {
                intent.setFlags(postcard.getFlags());
            }
            if (!(currentContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    if (requestCode >= 0 && currentContext instanceof Activity) {
                        ((Activity) currentContext).startActivityForResult(intent, requestCode);
                    } else {
                        currentContext.startActivity(intent);
                    }
                    if (callback != null) {
                        callback.onArrival(postcard);
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                mHandler.post(start);
            }
        }
        return null;
    }
}
