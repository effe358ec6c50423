/*
 * Application base that installs MultiDex before anything else runs. In onCreate it publishes
 * itself as a static singleton and as the shared context, and it lazily wraps the app's generated
 * BuildConfig class for config lookups.
 */
package com.lorvavik.jx.core.base;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.BuildConfigUtil;

import io.flutter.app.FlutterApplication;

public class BaseApplication extends FlutterApplication {
    private static final String TAG = "BaseApplication";
    private static BaseApplication instance;

    private BuildConfigUtil buildConfigUtil;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.setContext(this);
    }

    /**
     * 子类覆盖此方法完成各自SDK的初始化，默认不做任何事
     */
    public void initUM() {
    }


    public BuildConfigUtil getConfig() {
        if (null == buildConfigUtil) {
            buildConfigUtil = new BuildConfigUtil(tryFetchAppBuildConfig());
        }
        return buildConfigUtil;
    }

    /**
     * Looks up <packageName>.BuildConfig by reflection. If that class is not there, the error is
     * logged and null is returned, so a subclass whose BuildConfig lives in another package has to
     * override this.
     */
    protected Class tryFetchAppBuildConfig() {
        try {
            return Class.forName(getPackageName() + ".BuildConfig");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "You should override tryFetchAppBuildConfig() to set the right BuildConfig !!!!");
            return null;
        }
    }
}
