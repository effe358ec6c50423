/*
 * Base class for a routed module. handle wraps the request in a task that runs handleInThread,
 * which subclasses override, on this module's executor. Each Module instance creates its own
 * single-thread executor when it is constructed, so requests to one instance run one at a time and
 * in order.
 */
package com.lorvavik.jx.core.router.base;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Module {
    private ExecutorService workerThreadPool = createExecutorService();

    private ExecutorService createExecutorService() {
        return Executors.newSingleThreadExecutor();
    }

    public ExecutorService getExecutorService() {
        return workerThreadPool;
    }

    public void handle(final Context context, final RouterRequest requestMessage, final CallBack callBack) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                handleInThread(context, requestMessage, callBack);
            }
        };
        // The fallback new Thread is used only if a subclass overrides getExecutorService to
        // return null.
        if (getExecutorService() != null) {
            getExecutorService().execute(task);
        } else {
            Thread thread = new Thread(task);
            thread.start();
        }
    }

    /**
     * 非main thread call, 卸这个函数体
     * @param context
     * @param requestMessage
     * @param callBack
     */
    public void handleInThread(final Context context, final RouterRequest requestMessage, final CallBack callBack) {

    }

    public void onDestroy() {

    }

    public void onCreate() {

    }

}
