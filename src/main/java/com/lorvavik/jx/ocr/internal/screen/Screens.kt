/*
 * Extension entry points that route an activity's content view, any view group, or a single view
 * to ScreenPxAdapter.
 */
package com.lorvavik.jx.ocr.internal.screen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/****************** extension *****************/

fun Activity.adaptPxUI(onInterceptAdapt: (View) -> Boolean) {
    // The content FrameLayout itself is also offered to the interceptor and may be adapted.
    ScreenPxAdapter.getActivityContentView(this).adaptPxUI {
        onInterceptAdapt(it)
    }
}

fun ViewGroup.adaptPxUI(onInterceptAdapt: (View) -> Boolean) {
    ScreenPxAdapter.adaptViewsRecursive(this, onInterceptAdapt)
}

fun View.adaptPxUI() {
    ScreenPxAdapter.adaptView(this)
}

fun Activity.getContentView(): FrameLayout {
    return ScreenPxAdapter.getActivityContentView(this)
}
