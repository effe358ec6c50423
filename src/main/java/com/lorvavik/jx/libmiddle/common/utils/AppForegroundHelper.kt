/*
 * Reports foreground and background changes for the whole app by counting started activities in
 * one lifecycle callback. The count going from zero to one calls foreground, and falling back to
 * zero calls background.
 */
package com.lorvavik.jx.libmiddle.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AppForegroundHelper {
    private var listener: ForgeGroundListener? = null
    private var startActCount = 0
    fun registerForgeGroundLister(application: Application, listener: ForgeGroundListener) {
        this.listener = listener
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // Example: with A open (count 1), starting B raises the count to 2 before A stops
                // (back to 1), so moving between screens reports nothing.
                startActCount++
                if (startActCount == 1) {
                    // Inside the callback the parameter shadows the field, so this calls the
                    // listener passed to this registration.
                    listener?.foreground()
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                startActCount--
                if (startActCount == 0) {
                    listener?.background()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    interface ForgeGroundListener {
        /**
         * 切换前台
         */
        fun foreground()

        /**
         * 切到后台
         */
        fun background()
    }
}
