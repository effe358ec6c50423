/*
 * Extension functions on Activity and ViewGroup that start the pixel adaptation through
 * ScreenPxAdapter.
 */
package com.lorvavik.ui.resouces.screen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 适配ContentView的Px的扩展
 */
fun Activity.adaptPxUI(onInterceptAdapt: (view: View) -> Boolean) {
    // The walk starts from the content view, so that root is scaled too unless the predicate
    // rejects it.
    ScreenPxAdapter.adaptViewsRecursive(ScreenPxAdapter.getActivityContentView(this)) { onInterceptAdapt(it) }
}

fun ViewGroup.adaptPxUI(onInterceptAdapt: (view: View) -> Boolean) {
    ScreenPxAdapter.adaptViewsRecursive(this,onInterceptAdapt)
}


fun Activity.getContentView(): FrameLayout {
    return ScreenPxAdapter.getActivityContentView(this)
}
