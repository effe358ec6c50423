/*
 * Tracks soft keyboard visibility per Activity by watching layout passes of its content view. A
 * shared map, keyed by weak activity references, holds the last known state: registration seeds
 * it, the layout listener flips it, and keyBoardIsShowing reads it. Each flip posts the listener
 * 50 ms later with the state and the keyboard height.
 */
package com.lorvavik.phone.app.lib.common.utils.exts

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.lorvavik.phone.app.lib.common.utils.Device
import java.lang.ref.WeakReference

private val keyBoardIsShowingRecorder: HashMap<WeakReference<Activity>, Boolean> by lazy {
    hashMapOf<WeakReference<Activity>, Boolean>()
}

private fun queryKeyBoardIsShowing(activity: Activity): Boolean {
    // Each key is a distinct WeakReference object, so finding an activity means scanning entries
    // by referent. An unregistered activity gives false.
    keyBoardIsShowingRecorder.filter { it.key.get() == activity }.let {
        return it.values.firstOrNull() == true
    }
}

private fun queryKeyBoardIsShowing(key: WeakReference<Activity>): Boolean {
    // WeakReference compares by identity, so this lookup only finds the entry when given the same
    // instance that was stored at registration.
    return keyBoardIsShowingRecorder[key] ?: false
}

private fun queryKeyBoardListenerIsRegistered(activity: Activity): Boolean {
    keyBoardIsShowingRecorder.filter {
        it.key.get() == activity
    }.let {
        return it.isNotEmpty()
    }
}

val Activity.keyBoardIsShowing: Boolean
    get() = queryKeyBoardIsShowing(this)

/**
 * 监听软键盘的隐藏或显示，每个 Activity 只注册一次
 */
fun Activity.registerKeyBoardListener(listener: (isShowing: Boolean, keyboardHeight: Int) -> Unit) {
    if (queryKeyBoardListenerIsRegistered(this)) {
        return
    }
    val weak = WeakReference(this)
    // Seeding false marks the activity as registered, so any later call returns at the check
    // above.
    keyBoardIsShowingRecorder[weak] = false
    val activityRootView = findViewById<ViewGroup>(android.R.id.content)
    val systemStatusBarHeight = Device.getStatusBarHeight(activityRootView.context)
    val r = Rect()
    val runnable = Runnable {
        // Measured when the runnable runs, not when it is posted; e.g. a root height of 2000 and a
        // 1200-tall visible frame report 800.
        val height = activityRootView.rootView.height
        activityRootView.getWindowVisibleDisplayFrame(r)
        listener.invoke(queryKeyBoardIsShowing(weak), height - (r.bottom - r.top))
    }
    activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (isDestroyed || this@registerKeyBoardListener.isFinishing) {
                return
            }
            activityRootView.getWindowVisibleDisplayFrame(r)
            val heightDiff = activityRootView.rootView.height - (r.bottom - r.top)
            // A gap larger than the status bar height counts as a keyboard; e.g. a bar of 72 and a
            // gap of 800 means open.
            if (heightDiff > systemStatusBarHeight) { // 说明键盘是打开状态
                if (queryKeyBoardIsShowing(weak)) {
                    return
                } else {
                    keyBoardIsShowingRecorder[weak] = true
                    // Dropping any pending run means quick open/close flips deliver only the last
                    // state.
                    activityRootView.removeCallbacks(runnable)
                    activityRootView.postDelayed(runnable, 50)
                }
            } else { // 说明键盘是关闭状态
                if (queryKeyBoardIsShowing(weak)) {
                    keyBoardIsShowingRecorder[weak] = false
                    activityRootView.removeCallbacks(runnable)
                    activityRootView.postDelayed(runnable, 50)
                }
            }
        }
    })
}
