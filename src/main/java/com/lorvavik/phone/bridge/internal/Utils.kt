/*
 * Routes toasts, loading dialogs, uploads, permission requests, connectivity checks, click
 * handling, layout switching and HTTP access through module-level holders, so internal code calls
 * one helper instead of a concrete implementation. Each helper forwards to one nullable holder
 * with !!, so that holder must be assigned before the first call or a NullPointerException is
 * thrown. The public View extensions at the end use no holder and only change visibility or touch
 * bounds.
 */
package com.lorvavik.phone.bridge.internal

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

import com.lorvavik.phone.bridge.IClickHelper
import com.lorvavik.phone.bridge.ILoading
import com.lorvavik.phone.bridge.ILoadingFactory
import com.lorvavik.phone.bridge.INetHelper
import com.lorvavik.phone.bridge.IPermissionRequester
import com.lorvavik.phone.bridge.IToastFactory
import com.lorvavik.phone.bridge.IUploader
import com.lorvavik.phone.bridge.IUploaderFactory
import com.lorvavik.phone.bridge.IViewContainerHelper
import com.lorvavik.phone.bridge.http.HttpDelegate

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException, not a
 * NullPointerException.
 */
internal lateinit var internalApplicationContext: Context

internal var internalTF: IToastFactory? = null

internal var internalLF: ILoadingFactory? = null

internal var internalUploader: IUploaderFactory? = null

internal var internalPermissionRequester: IPermissionRequester? = null

internal var internalNetHelper: INetHelper? = null

internal var internalClickHelper: IClickHelper? = null

internal var internalViewContainerHelper: IViewContainerHelper? = null

internal var internalHttpDelegate: HttpDelegate? = null

/**
 * The interval defaults to 500 and is passed on unchanged; how it is used is up to the click
 * helper.
 */
internal inline fun View.setOnClickListener2(interval: Int = 500, noinline l: (View) -> Unit) {
    internalClickHelper!!.setOnClickListener2(this, interval, l)
}

internal inline fun isNetworkAvailable(): Boolean {
    return internalNetHelper!!.isConnected()
}

internal fun toast(context: Context, msg: CharSequence) {
    internalTF!!.toast(context, msg)
}

internal fun longToast(context: Context, msg: CharSequence) {
    internalTF!!.longToast(context, msg)
}

internal fun toastNetworkError() {
    internalTF!!.toastNetworkError()
}

internal fun toastOnFailed(msg: CharSequence?) {
    internalTF!!.toastOnFailed(msg)
}

internal fun newLoading(activity: Activity): ILoading {
    return internalLF!!.newLoading(activity)
}

internal fun newUploader(): IUploader {
    return internalUploader!!.newUploader()
}

/**
 * noinline is required because the callback is stored and passed to a non-inline call rather than
 * inlined here.
 */
internal inline fun requestPermission(activity: Activity, p: String, noinline cb: (Boolean) -> Unit) {
    internalPermissionRequester!!.request(activity, p, cb)
}

/**
 * Any of the four state views may be null; the receiver is passed as the container they belong to.
 */
internal fun View.initLayoutChangeAble(
    loading: View?,
    error: View?,
    empty: View?,
    dta: View?
) {
    internalViewContainerHelper!!.initLayoutChangeAble(this, loading, error, empty, dta)
}

internal fun View.showLoadingLayout() {
    internalViewContainerHelper!!.showLoadingLayout(this)
}

internal fun View.showErrorLayout() {
    internalViewContainerHelper!!.showErrorLayout(this)
}

internal fun View.showEmptyLayout() {
    internalViewContainerHelper!!.showEmptyLayout(this)
}

internal fun View.showDataLayout() {
    internalViewContainerHelper!!.showDataLayout(this)
}

// Grows the touchable area by size pixels on each side through the parent's TouchDelegate.
fun View.expandTouchArea(size: Int) {
    (parent as? View)?.let { parentView ->
        parentView.post {
            // The rect is read inside post, after the queued layout pass has run; getHitRect gives
            // bounds in parent coordinates, e.g. (10,10,50,50) with size 8 becomes (2,2,58,58).
            var rect = Rect()
            getHitRect(rect)
            rect.top -= size
            rect.bottom += size
            rect.left -= size
            rect.right += size
            // A parent keeps a single touchDelegate, so calling this on a sibling replaces the
            // earlier one.
            parentView.touchDelegate = TouchDelegate(rect, this)
        }
    }
}

fun View.setVisibleOrGone(bool: Boolean) {
    this.visibility = if (bool) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInVisible(bool: Boolean) {
    this.visibility = if (bool) View.VISIBLE else View.INVISIBLE
}

/**
 * Opposite sense to setVisibleOrGone: true hides the view.
 */
fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.setInVisible(inVisible: Boolean) {
    visibility = if (inVisible) View.INVISIBLE else View.VISIBLE
}

inline fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * INVISIBLE and GONE both return false.
 */
inline fun View.isVisible():Boolean = visibility==View.VISIBLE

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}
