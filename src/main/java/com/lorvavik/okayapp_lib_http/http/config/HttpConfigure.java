/*
 * Static holder that init fills with the application context and the host's config. It also sets
 * up DeviceInfo, passing the config's channel when a config is given. The request and listener
 * code calls logPrint on getHttpConfig, so init needs a non-null config before any request is
 * made.
 */
package com.lorvavik.okayapp_lib_http.http.config;

import android.app.Application;
import android.content.Context;

import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo;

public class HttpConfigure {
    private static HttpConfigInterface httpConfigInterface;
    private static Context context;

    public static void init(Application application, HttpConfigInterface i) {
        httpConfigInterface = i;
        context = application;
        if (i != null) {
            DeviceInfo.init(application, i.getChannel());
        } else {
            DeviceInfo.init(application);
        }
    }

    public static Context getApplication() {
        return context;
    }

    public static HttpConfigInterface getHttpConfig() {
        return httpConfigInterface;
    }
}
