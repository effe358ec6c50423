/*
 * Detects the soft keyboard appearing and disappearing in an activity by comparing the root view's
 * height with the window's visible frame on every global layout pass. A file-level map, keyed by
 * weak references to activities, holds each registered activity's current state. Registration adds
 * an entry, the layout listener flips it on transitions, and the public property and a delayed
 * callback read it back.
 */
@file:JvmName("KeyboardUtils")

package com.lorvavik.phone.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

private val keyboardIsShowingRecorder: HashMap<WeakReference<Activity>, Boolean> by lazy { hashMapOf<WeakReference<Activity>, Boolean>() }

private fun queryKeyboardIsShowing(activity: Activity): Boolean {
    keyboardIsShowingRecorder.keys.forEach {
        if (it.get() == activity) {
            return keyboardIsShowingRecorder[it] == true
        }
    }

    return false
}

/**
 * WeakReference keeps identity equality, so this finds the entry only through the exact reference
 * object created at registration.
 */
private fun queryKeyboardIsShowing(key: WeakReference<Activity>) = keyboardIsShowingRecorder[key] == true

/**
 * Returns true when any key still refers to this activity, whatever the recorded state is.
 */
private fun queryKeyboardListenerIsRegistered(activity: Activity): Boolean {
    keyboardIsShowingRecorder.keys.forEach {
        if (it.get() === activity) {
            return true
        }
    }

    return false
}

val Activity.keyboardIsShowing: Boolean get() = queryKeyboardIsShowing(this)

/**
 * Registers only once per activity: a second call returns early, and the listener it passes is
 * never attached.
 */
fun Activity.registerKeyboardListener(listener: (isShowing: Boolean, keyboardHeight: Int) -> Unit) {
    val activity = this@registerKeyboardListener

    if (queryKeyboardListenerIsRegistered(activity)) {
        return
    }

    val weakKey = WeakReference(activity)
    keyboardIsShowingRecorder[weakKey] = false

    val activityRootView = activity.findViewById<ViewGroup>(android.R.id.content)!!
    val systemStatusBarHeight = BarUtils.getStatusBarHeight(this)
    // This rectangle is shared by the layout listener and the delayed runnable, and each
    // overwrites it before reading it.
    val r = Rect()

    // Reads the state from the map when it runs, not when it is posted, so it reports the latest
    // recorded state. The height is the difference at that moment, for example 2400 root minus
    // 1500 visible gives 900.
    val runnable = Runnable {
        val rootViewHeight = activityRootView.rootView.height
        activityRootView.getWindowVisibleDisplayFrame(r)
        val isShowing = queryKeyboardIsShowing(weakKey)
        val keyboardHeight = rootViewHeight - (r.bottom - r.top)
        listener.invoke(isShowing, keyboardHeight)
    }

    activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes of an activity that is finishing or destroyed change nothing and post
            // nothing.
            if (isDestroyed.not() && isFinishing.not()) {
                activityRootView.getWindowVisibleDisplayFrame(r)
                val heightDiff = activityRootView.rootView.height - (r.bottom - r.top)
                // A height difference larger than the status bar means the keyboard covers part of the window
                if (heightDiff > systemStatusBarHeight) {
                    // Only transitions are handled, so repeated layout passes while the keyboard
                    // stays open trigger no callback.
                    if (queryKeyboardIsShowing(weakKey)) {
                        return
                    } else {
                        keyboardIsShowingRecorder[weakKey] = true
                        // Cancelling the pending runnable before reposting means that several
                        // transitions within 50 ms give a single report.
                        activityRootView.removeCallbacks(runnable)
                        activityRootView.postDelayed(runnable, 50)
                    }
                } else if (queryKeyboardIsShowing(weakKey)) {
                    keyboardIsShowingRecorder[weakKey] = false
                    activityRootView.removeCallbacks(runnable)
                    activityRootView.postDelayed(runnable, 50)
                }
            }
        }
    })
}
