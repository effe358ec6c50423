/*
 * Shows a notification view inside the content area of whichever activity most recently started,
 * moving it to each newly started activity while it is showing. Application lifecycle callbacks
 * drive the move; the shown state lives in the shared Status flag, which the invite view also
 * reads. Views are attached through a runnable posted on the content container, and every attach
 * or dismiss first detaches the view from its previous parent.
 */
package com.lorvavik.phone.tui.trtccalling.ui.floatwindow.notification

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lorvavik.phone.tui.trtccalling.ui.base.Status

class NotificationFloatWindowActivity(private val context: Context) : NotificationFloatWindow, Application.ActivityLifecycleCallbacks {
    private var curActivity: Activity? = null
    private var startedActivity: Activity? = null
    private val mainHandler: Handler
    private var curFloatView: View? = null
    /**
     * Set by dismissDelayed; dismiss clears it, turning any pending delayed runnable into a no-op.
     */
    private var dismissDelayed = false

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
        mainHandler = Handler(Looper.getMainLooper())
    }

    override fun isShowing(): Boolean {
        return Status.mIsShowNotificationFloatWindow
    }

    override fun show(view: View) {
        // Detaches any previously shown view before replacing it.
        considerExit()
        Status.mIsShowNotificationFloatWindow = true
        curFloatView = view
        enter()
    }

    override fun dismiss() {
        considerExit()
        dismissDelayed = false
        Status.mIsShowNotificationFloatWindow = false
        curActivity = null
        curFloatView = null
    }

    override fun dismissDelayed(millis: Long) {
        dismissDelayed = true
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                if (dismissDelayed) {
                    dismiss()
                }
            }
        }, millis)
    }

    private fun enter() {
        if (!Status.mIsShowNotificationFloatWindow) {
            return
        }
        val topActivity = startedActivity ?: return
        if (topActivity is DisableNotificationFloatWindow) {
            return
        }
        val floatView = curFloatView ?: return
        // Same activity with the view still attached, e.g. a repeated start: nothing to do.
        if (curActivity == topActivity) {
            if (floatView.parent != null) {
                return
            }
        }
        curActivity = topActivity
        val decorView = topActivity.window.decorView
        val container = decorView.findViewById<ViewGroup>(android.R.id.content)!!
        container.post(object : Runnable {
            override fun run() {
                // Re-checked because dismiss may run before the posted runnable; detaching first
                // avoids adding a view that still has a parent.
                if (!Status.mIsShowNotificationFloatWindow) return
                considerExit()
                container.addView(floatView)
            }
        })
    }

    private fun considerExit() {
        val floatView = curFloatView ?: return
        val parent = floatView.parent ?: return
        if (parent is ViewGroup) {
            parent.removeView(floatView)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // Tracks the latest started activity so the view follows navigation.
        startedActivity = activity
        enter()
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
