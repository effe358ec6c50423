/*
 * Holds process-wide SDK hooks and small View helpers. The host stores its implementations in the
 * nullable vars and in internalApplicationContext, and the wrapper functions forward to them with
 * !!, so each must be assigned before its first use or a NullPointerException is thrown. The event
 * and red-point helpers are fixed objects and need no setup. The rest are View extensions for
 * visibility, touch area and animator cancelling.
 */
package com.lorvavik.magic.sdk.internal

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.lorvavik.magic.sdk.IClickHelper
import com.lorvavik.magic.sdk.ICommonEventHelper
import com.lorvavik.magic.sdk.IJKRedPointHelper
import com.lorvavik.magic.sdk.ILoading
import com.lorvavik.magic.sdk.ILoadingFactory
import com.lorvavik.magic.sdk.INetHelper
import com.lorvavik.magic.sdk.IPermissionRequester
import com.lorvavik.magic.sdk.IToastFactory
import com.lorvavik.magic.sdk.IUploader
import com.lorvavik.magic.sdk.IUploaderFactory
import com.lorvavik.magic.sdk.IViewContainerHelper
import com.lorvavik.magic.sdk.internal.cache.JKRedPointHelper
import com.lorvavik.magic.sdk.internal.event.CommonEventHelper

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
internal lateinit var internalApplicationContext : Context

internal var internalTF : IToastFactory? = null

internal var isMock: Boolean = false

internal val internalCommonEventHelper : ICommonEventHelper = CommonEventHelper

internal val internalJKRedPointHelper : IJKRedPointHelper = JKRedPointHelper

internal var internalClickHelper:IClickHelper? = null

@Suppress("internal")
internal fun View.setOnClickListener2(interval: Int = 500, l: (View) -> Unit) = internalClickHelper!!. setOnClickListener2(this, interval, l)

internal var internalNetHelper : INetHelper? = null

internal var internalViewContainerHelper : IViewContainerHelper? = null

internal fun isNetworkAvailable(): Boolean = internalNetHelper!!.isConnected

internal fun toast(context: Context, msg: CharSequence) = internalTF!!.toast(context, msg)

internal fun longToast(context: Context, msg: CharSequence) = internalTF!!.longToast(context, msg)

internal fun toastNetworkError() = internalTF!!.toastNetworkError()

internal fun toastOnFailed(msg: CharSequence?) = internalTF!!.toastOnFailed(msg)

internal var internalLF: ILoadingFactory? = null
internal fun newLoading(activity: Activity): ILoading = internalLF!!.newLoading(activity)

internal var internalUploader: IUploaderFactory? = null
internal fun newUploader(): IUploader = internalUploader!!.newUploader()

internal var internalPermissionRequester:IPermissionRequester? = null
internal fun requestPermission(activity: Activity, p: String, cb: (Boolean) -> Unit) = internalPermissionRequester!!.request(activity, p, cb)

/**
 * Passes this view together with its four state views to the helper, and any of those four may be
 * null here.
 */
internal fun View.initLayoutChangeAble(loading: View?, error: View?, empty: View?, dta: View?)
        = internalViewContainerHelper!!.initLayoutChangeAble(this, loading, error, empty, dta)

internal fun View.showLoadingLayout() = internalViewContainerHelper!!.showLoadingLayout(this)

internal fun View.showErrorLayout() = internalViewContainerHelper!!.showErrorLayout(this)

internal fun View.showEmptyLayout() = internalViewContainerHelper!!.showEmptyLayout(this)

internal fun View.showDataLayout() = internalViewContainerHelper!!.showDataLayout(this)

/**
 * Grows the hit area by size pixels on every side, so a hit rect of (0,0,100,50) with size 10
 * becomes (-10,-10,110,60). The work is posted to the parent so that getHitRect runs after the
 * pending layout pass. Assigning touchDelegate replaces any delegate the parent already had, so
 * only one child per parent can be expanded this way. If the parent is not a View, nothing
 * happens.
 */
internal fun View.expandTouchArea(size: Int) {
    val parentView = parent as? View
    parentView?.post {
            val bounds = Rect()
            getHitRect(bounds)
            bounds.top -= size
            bounds.bottom += size
            bounds.left -= size
            bounds.right += size
            parentView.touchDelegate = TouchDelegate(bounds, this)
    }
}

internal fun View.setVisibleOrGone(bool: Boolean) {
    this.visibility = if(bool) View.VISIBLE else View.GONE
}

internal fun View.setVisibleOrInVisible(bool: Boolean) {
    this.visibility = if(bool) View.VISIBLE else View.INVISIBLE
}

/**
 * The flag is inverted against setVisibleOrGone: true here means GONE.
 */
internal fun View.setGone(gone: Boolean) {
    this.visibility = if(gone) View.GONE else View.VISIBLE
}

internal fun View.setInVisible(inVisible: Boolean) {
    this.visibility = if(inVisible) View.INVISIBLE else View.VISIBLE
}

internal fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * Looks only at this view's own flag, so a visible view inside a hidden parent still returns true.
 */
internal fun View.isVisible(): Boolean{
   return visibility == View.VISIBLE
}

internal fun View.gone() {
    this.visibility = View.GONE
}

internal fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * 去掉监听后取消动画, 取消不会再触发结束回调; null 时什么都不做
 */
internal fun Animator?.cancel2() {
    this ?: return
    removeAllListeners()
    cancel()
}
