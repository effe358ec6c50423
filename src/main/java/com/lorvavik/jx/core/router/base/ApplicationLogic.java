/*
 * Base for per-application logic that ApplicationConfig drives. Each logic receives the
 * Application through setApplication and then onCreate, followed by memory and configuration
 * callbacks forwarded from the Application.
 */
package com.lorvavik.jx.core.router.base;

import android.app.Application;
import android.content.res.Configuration;

public abstract class ApplicationLogic {

    protected Application application = null;

    public void setApplication(Application onwer) {
        application = onwer;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Application的回调
     */
    public abstract void onCreate();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onLowMemory();

    public abstract void onTrimMemory(int level);
}
