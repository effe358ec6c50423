/*
 * Static entry point that routes RouterRequest objects to registered modules by target name. init
 * stores the Application and must come first, since getApp and the routing calls read it; it also
 * runs ApplicationConfig.init, which calls onCreate on the logics registered so far. send and
 * sendToAll queue their work on one shared single-thread executor, so requests are looked up and
 * dispatched one at a time, in submission order, off the caller's thread.
 */
package com.lorvavik.jx.core.router;

import android.app.Application;
import android.text.TextUtils;

import com.lorvavik.jx.core.router.base.ApplicationConfig;
import com.lorvavik.jx.core.router.base.ApplicationLogic;
import com.lorvavik.jx.core.router.base.CallBack;
import com.lorvavik.jx.core.router.base.Module;
import com.lorvavik.jx.core.router.base.ResultCode;
import com.lorvavik.jx.core.router.base.RouterRequest;
import com.lorvavik.jx.core.router.impl.callback.EmptyCallBack;
import com.lorvavik.jx.core.router.impl.process.IPRouter;
import com.lorvavik.jx.core.router.impl.process.IPRouterConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Router {

    private static final String TAG = "Router";

    private static Application application;

    /**
     * One thread serves all routing work, so a slow IPRouter.send delays every request queued
     * after it.
     */
    private static ExecutorService workerThread = Executors.newSingleThreadExecutor();

    public static void init(Application app) {
        // The field is assigned before the null check, so a null app clears any earlier value
        // before the exception is thrown.
        application = app;
        if (application == null) {
            throw new IllegalArgumentException("init arg application must not be null");
        }
        ApplicationConfig.init(application);
    }

    public static Application getApp() {
        if (application != null) {
            return application;
        }
        throw new IllegalStateException("must call init first");
    }

    public synchronized static void register(String action, Class<? extends Module> moduleClass) {
        if (TextUtils.isEmpty(action) || moduleClass == null) {
            return;
        }
        IPRouterConfig.register(action, moduleClass);
    }

    public synchronized static void register(String action, ApplicationLogic appLogic) {
        if (TextUtils.isEmpty(action) || appLogic == null) {
            return;
        }
        // A logic registered after Router.init is stored but gets neither setApplication nor
        // onCreate, because ApplicationConfig.init has already run.
        ApplicationConfig.registerApplicationLogic(action, appLogic);
    }

    public static void send(final RouterRequest request, CallBack callBackin) {
        final CallBack finalCallBack;
        if (callBackin == null) {
            // EmptyCallBack lets the rest of the method call onResponse without null checks.
            finalCallBack = new EmptyCallBack();
        } else {
            finalCallBack = callBackin;
        }
        if (request == null || TextUtils.isEmpty(request.getTarget())) {
            // Argument errors are reported at once on the calling thread, not on workerThread.
            finalCallBack.onResponse(ResultCode.ERROR_ARG, null);
            return;
        }
        workerThread.execute(new Runnable() {
            @Override
            public void run() {
                // If no module exists the callback is invoked with ERROR_TARGET.
                if (IPRouter.isModuleExist(application, request.getTarget())) {
                    IPRouter.send(application, request, finalCallBack);
                } else {
                    finalCallBack.onResponse(ResultCode.ERROR_TARGET, null);
                }
            }
        });
    }

    public static void sendToAll(final RouterRequest request) {
        if (request == null) {
            return;
        }
        workerThread.execute(new Runnable() {
            @Override
            public void run() {
                IPRouter.sendToAll(application, request);
            }
        });
    }

    public static boolean isModuleExist(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // Unlike send, this check runs synchronously on the calling thread.
        if (IPRouter.isModuleExist(application, action)) {
            return true;
        }
        return false;
    }

}
