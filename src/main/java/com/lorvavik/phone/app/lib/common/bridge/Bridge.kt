/*
 * Registers the base library's implementations with BridgeSDKInterface and gives any View
 * extensions that switch a container between loading, error, empty and data states. The lazy
 * implementations are private and read only in init, so each one is created on the first init
 * call. The state helpers share key-values stored on the container: initLayoutChangeAble writes up
 * to four weak references, and each show call reads them back through stateView, hiding three
 * views and showing one. A state that was never stored, or whose view has been collected, is
 * skipped.
 */
package com.lorvavik.phone.app.lib.common.bridge

import android.app.Application
import android.view.View
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.bridge.BridgeSDKInterface
import com.lorvavik.phone.common.bridge.IClickHelper
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.removeKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import java.lang.ref.WeakReference

/**
 * 基础库的Api的实现，需要统一在这里注册
 * 所有Bridge的初始化
 */
object Bridge {
    private val httpDelegate by lazy(BridgeHttpDelegateClosure2)

    private val uploaderFactory by lazy(BridgeUploaderFactoryClosure2)


    private val netHelper by lazy(BridgeNetHelperClosure2)

    private val viewContainerHelper by lazy(BridgeViewContainerHelperClosure2)

    private val loadingStyle by lazy(BridgeLoadingStyleClosure2)

    /**
     * Adapts IClickHelper by passing the interval and listener through to the clickJitter
     * extension on the given view.
     */
    private val clickHelper by lazy {
        object : IClickHelper {
            override fun setOnClickListener2(
                view: View,
                interval: Int,
                l: (View) -> Unit
            ) {
                view.clickJitter(interval) { l(it) }
            }
        }
    }

    private val toast by lazy(BridgeToastClosure2)

    /**
     * The context goes to BridgeSDKInterface.init before any setter is called, and then each
     * implementation is handed over in turn.
     */
    fun init(context: Application) {
        BridgeSDKInterface.init(context)
        BridgeSDKInterface.setHttpDelegate(httpDelegate)
        BridgeSDKInterface.setClickHelper(clickHelper)
        BridgeSDKInterface.setToastFactory(toast)

        BridgeSDKInterface.setUploaderFactory(uploaderFactory)
        BridgeSDKInterface.setNetHelper(netHelper)
        BridgeSDKInterface.setLoadingFactory(loadingStyle)

        BridgeSDKInterface.setViewContainerHelper(viewContainerHelper)
    }

    // 设置View的显示状态
    fun View.visibilityShow() {
        this.visibility = View.VISIBLE
    }

    fun View.visibilityGone() {
        this.visibility = View.GONE
    }

    fun View.visibilityInvisible(){
        this.visibility = View.INVISIBLE
    }


    /**
     * 动态变更的布局信息
     */
    private const val key_loading = "layout_change_able_x86_loading"
    /**
     * Each key names its own slot in the container's key-value store, so the four values must stay
     * distinct or one state would overwrite another.
     */
    private const val key_empty = "layout_change_able_x86_empty"
    private const val key_error = "layout_change_able_x86_error"
    private const val key_data = "layout_change_able_x86_data"


    /**
     * Stores the four state views as key-values on this container; a null argument removes any
     * earlier entry, so a later show call skips that state instead of toggling a stale view. The
     * views are held weakly: they reach the container (as its children or through their context),
     * so held strongly they would keep the container's entry, and its screen, from being collected.
     */
    internal fun View.initLayoutChangeAble(loading: View?, error: View?, empty: View?, dta: View?) {
        // Every call rewrites all four slots, so a second call fully replaces what the first one
        // stored.
        if (loading == null) {
            removeKeyValue(key_loading)
        } else {
            setKeyValue(key_loading, WeakReference(loading))
        }

        if (error == null) {
            removeKeyValue(key_error)
        } else {
            setKeyValue(key_error, WeakReference(error))
        }
        if (empty == null) {
            removeKeyValue(key_empty)
        } else {
            setKeyValue(key_empty, WeakReference(empty))
        }

        if (dta == null) {
            removeKeyValue(key_data)
        } else {
            setKeyValue(key_data, WeakReference(dta))
        }
    }


    /** The view stored on this container under [key], while it is still alive. */
    private fun View.stateView(key: String) = (getKeyValue(key) as? WeakReference<*>)?.get() as? View

    /**
     * If initLayoutChangeAble was never called on this container, every lookup returns null and
     * nothing changes. For example, with only loading and data stored, this hides data and shows
     * loading.
     */
    internal fun View.showLoadingLayout() {
        stateView(key_empty)?.visibilityGone()
        stateView(key_error)?.visibilityGone()
        stateView(key_data)?.visibilityGone()
        stateView(key_loading)?.visibilityShow()
    }


    /**
     * With only loading and data stored, this hides both and shows nothing, because the error
     * lookup is null.
     */
    fun View.showErrorLayout() {
        stateView(key_empty)?.visibilityGone()
        stateView(key_error)?.visibilityShow()
        stateView(key_data)?.visibilityGone()
        stateView(key_loading)?.visibilityGone()
    }


    /**
     * Follows the same pattern as the other show calls, with only the empty view made visible.
     */
    fun View.showEmptyLayout() {
        stateView(key_empty)?.visibilityShow()
        stateView(key_error)?.visibilityGone()
        stateView(key_data)?.visibilityGone()
        stateView(key_loading)?.visibilityGone()
    }


    /**
     * Shows the content view and hides the three placeholder states, each of which is skipped if
     * it was not stored.
     */
    fun View.showDataLayout() {
        stateView(key_empty)?.visibilityGone()
        stateView(key_error)?.visibilityGone()
        stateView(key_data)?.visibilityShow()
        stateView(key_loading)?.visibilityGone()
    }

}
