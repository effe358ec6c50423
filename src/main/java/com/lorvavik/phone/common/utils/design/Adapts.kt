/*
 * Extension entry points that forward to DesignPxAdapter to scale a whole activity content tree, a
 * view group subtree or a single view, where a callback can exclude views.
 */
package com.lorvavik.phone.common.utils.design

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

fun Activity.adaptPxUI(onInterceptAdapt: (View) -> Boolean) {
    DesignPxAdapter.getActivityContentView(this).adaptPxUI { onInterceptAdapt(it) }
}

fun ViewGroup.adaptPxUI(onInterceptAdapt: (View) -> Boolean) {
    DesignPxAdapter.adaptViewsRecursive(this, onInterceptAdapt)
}

fun View.adaptPxUI() {
    DesignPxAdapter.adaptView(this)
}


fun Activity.getContentView(): FrameLayout {
    return DesignPxAdapter.getActivityContentView(this)
}
