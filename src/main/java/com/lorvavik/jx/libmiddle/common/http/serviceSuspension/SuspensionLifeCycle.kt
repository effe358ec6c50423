/*
 * Finishes each activity created while ServiceSuspension reports the server as out of service;
 * every other lifecycle callback does nothing.
 */
package com.lorvavik.jx.libmiddle.common.http.serviceSuspension

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class SuspensionLifeCycle : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Checked only at creation, so activities already open when the suspension starts keep
        // running.
        if (ServiceSuspension.isServerOutOfService) {
            activity.finish()
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
