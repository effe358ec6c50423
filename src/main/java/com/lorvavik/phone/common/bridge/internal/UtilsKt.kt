/*
 * Holds process-wide slots for injected helpers and wraps each helper in a top-level function,
 * alongside view visibility and touch-area extensions. Each slot must be assigned before its
 * wrapper runs. Every wrapper dereferences with !!, so an unset slot throws NullPointerException.
 * Reading internalApplicationContext before it is assigned throws
 * UninitializedPropertyAccessException.
 */
@file:JvmName("UtilsKt")

package com.lorvavik.phone.common.bridge.internal

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.lorvavik.phone.common.bridge.IClickHelper
import com.lorvavik.phone.common.bridge.ILoading
import com.lorvavik.phone.common.bridge.ILoadingFactory
import com.lorvavik.phone.common.bridge.INetHelper
import com.lorvavik.phone.common.bridge.IToastFactory
import com.lorvavik.phone.common.bridge.IUploader
import com.lorvavik.phone.common.bridge.IUploaderFactory
import com.lorvavik.phone.common.bridge.IViewContainerHelper
import com.lorvavik.phone.common.bridge.http.HttpDelegate

var internalNetHelper: INetHelper? = null

var internalHttpDelegate: HttpDelegate? = null

var internalTF: IToastFactory? = null

var internalLF: ILoadingFactory? = null

var internalUploader: IUploaderFactory? = null

var internalViewContainerHelper: IViewContainerHelper? = null

var internalClickHelper: IClickHelper? = null

lateinit var internalApplicationContext: Context

/**
 * Passes this view, the interval (500 by default) and the listener to the installed click helper,
 * which decides how the interval is applied.
 */
fun View.setOnClickListener2(interval: Int = 500, l: (View) -> Unit) {
    internalClickHelper!!.setOnClickListener2(this, interval, l)
}

inline fun isNetworkAvailable(): Boolean {
    return internalNetHelper!!.isConnected()
}

inline fun toast(context: Context, msg: CharSequence) {
    internalTF!!.toast(context, msg)
}

inline fun longToast(context: Context, msg: CharSequence) {
    internalTF!!.longToast(context, msg)
}

inline fun toastNetworkError() {
    internalTF!!.toastNetworkError()
}

inline fun toastOnFailed(msg: CharSequence?) {
    internalTF!!.toastOnFailed(msg)
}

inline fun newLoading(activity: Activity): ILoading {
    return internalLF!!.newLoading(activity)
}

inline fun newUploader(): IUploader {
    return internalUploader!!.newUploader()
}

/**
 * Hands this container and its four optional state views to the view container helper, while the
 * show functions below pass only the container.
 */
inline fun View.initLayoutChangeAble(loading: View?, error: View?, empty: View?, dta: View?) {
    return internalViewContainerHelper!!.initLayoutChangeAble(this, loading, error, empty, dta)
}

inline fun View.showLoadingLayout() {
    return internalViewContainerHelper!!.showLoadingLayout(this)
}

inline fun View.showErrorLayout() {
    return internalViewContainerHelper!!.showErrorLayout(this)
}

inline fun View.showEmptyLayout() {
    return internalViewContainerHelper!!.showEmptyLayout(this)
}

inline fun View.showDataLayout() {
    return internalViewContainerHelper!!.showDataLayout(this)
}

//view
fun View.expandTouchArea(size: Int) {
    // Without a View parent there is nowhere to install a TouchDelegate, so the call does nothing.
    val parentView = parent as? View ?: return
    // Posting defers reading the hit rect to a later pass of the parent's message queue. Once it
    // runs, a 40x40 view with size 10 gets a 60x60 touch area.
    parentView.post {
        val rect = Rect()
        getHitRect(rect)
        rect.top -= size
        rect.bottom += size
        rect.left -= size
        rect.right += size
        // This replaces any delegate the parent already had, so only the last expanded child of a
        // parent keeps its larger area.
        parentView.touchDelegate = TouchDelegate(rect, this)
    }
}

/**
 * 设置控件的显示或隐藏
 *
 * @param bool = true 显示 = false 隐藏
 */
inline fun View.setVisibleOrGone(bool: Boolean) {
    visibility = if (bool) View.VISIBLE else View.GONE
}

/**
 * 设置控件的显示或隐藏
 *
 * @param bool = true 显示 = false 隐藏
 */
inline fun View.setVisibleOrInVisible(bool: Boolean) {
    visibility = if (bool) View.VISIBLE else View.INVISIBLE
}

/**
 * 设置控件的显示或隐藏
 *
 * @param gone = true 隐藏 = false 显示
 */
inline fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * 设置控件的显示或隐藏
 *
 * @param inVisible = true 隐藏 = false 显示
 */
inline fun View.setInVisible(inVisible: Boolean) {
    visibility = if (inVisible) View.INVISIBLE else View.VISIBLE
}

inline fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * True only for VISIBLE, so INVISIBLE and GONE both read as false.
 */
inline val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}
