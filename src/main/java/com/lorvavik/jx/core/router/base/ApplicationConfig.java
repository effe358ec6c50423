/*
 * Keeps one ApplicationLogic per action and fans Application lifecycle events out to every stored
 * logic. init registers a ComponentCallbacks2 on the Application so that trim-memory,
 * configuration-change and low-memory events reach each logic. It then gives each logic already
 * registered the Application and calls its onCreate. The plain static HashMap is shared by
 * registration and all of these loops.
 */
package com.lorvavik.jx.core.router.base;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.HashMap;

public class ApplicationConfig {
    private static final String TAG = "ApplicationConfig";

    private static final HashMap<String, ApplicationLogic> appLogicMap = new HashMap<>();

    private static final ComponentCallbacks2 componentCallbcak2 = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            // getAppLogics copies the values into a new array, so each loop iterates over a
            // snapshot rather than the live map.
            for (Object obj : getAppLogics()) {
                if (obj instanceof ApplicationLogic) {
                    ApplicationLogic logic = (ApplicationLogic) obj;
                    logic.onTrimMemory(level);
                }
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            for (Object obj : getAppLogics()) {
                if (obj instanceof ApplicationLogic) {
                    ApplicationLogic logic = (ApplicationLogic) obj;
                    logic.onConfigurationChanged(newConfig);
                }
            }
        }

        @Override
        public void onLowMemory() {
            for (Object obj : getAppLogics()) {
                if (obj instanceof ApplicationLogic) {
                    ApplicationLogic logic = (ApplicationLogic) obj;
                    logic.onLowMemory();
                }
            }
        }
    };

    public static void registerApplicationLogic(String action, ApplicationLogic logic) {
        ApplicationLogic oldLogic = appLogicMap.get(action);
        // Registering again under the same action replaces the earlier logic, and the earlier
        // logic is not notified.
        appLogicMap.put(action, logic);

    }

    public static ApplicationLogic getAppLogic(String action) {
        return appLogicMap.get(action);
    }

    public static Object[] getAppLogics() {
        return appLogicMap.values().toArray();
    }

    public static void init(Application context) {
        // With a null context the callbacks are not registered, yet each logic still gets
        // onCreate, with a null Application.
        if (context != null) {
            context.registerComponentCallbacks(componentCallbcak2);
        }
        for (Object obj : getAppLogics()) {
            if (obj instanceof ApplicationLogic) {
                ApplicationLogic logic = (ApplicationLogic) obj;
                logic.setApplication(context);
                logic.onCreate();
            }
        }
    }

}
