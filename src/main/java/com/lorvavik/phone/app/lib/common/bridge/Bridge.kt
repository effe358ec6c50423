package com.lorvavik.phone.app.lib.common.bridge

import android.app.Application
import android.view.View
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.bridge.BridgeSDKInterface
import com.lorvavik.phone.common.bridge.IClickHelper
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.removeKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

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
     * Routes SDK click listeners through clickJitter, so taps closer together than interval are
     * dropped.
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
     * Registers every lazy delegate with BridgeSDKInterface, so each lazy instance is first
     * created here; call once from Application start before any SDK user reads these fields.
     */
    fun init(context: Application) {
        // SDK init runs before the delegates are assigned.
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
    private const val key_empty = "layout_change_able_x86_empty"
    private const val key_error = "layout_change_able_x86_error"
    private const val key_data = "layout_change_able_x86_data"


    /**
     * Stores the four state views as key-values on this container; a null argument removes any
     * earlier entry, so a later show call skips that state instead of toggling a stale view.
     */
    internal fun View.initLayoutChangeAble(loading: View?, error: View?, empty: View?, dta: View?) {
        if (loading == null) {
            removeKeyValue(key_loading)
        } else {
            setKeyValue(key_loading, loading)
        }

        if (error == null) {
            removeKeyValue(key_error)
        } else {
            setKeyValue(key_error, error)
        }
        if (empty == null) {
            removeKeyValue(key_empty)
        } else {
            setKeyValue(key_empty, empty)
        }

        if (dta == null) {
            removeKeyValue(key_data)
        } else {
            setKeyValue(key_data, dta)
        }
    }


    /**
     * Hides the other three registered views and shows loading; views never registered are skipped
     * by the safe cast.
     */
    internal fun View.showLoadingLayout() {
        (getKeyValue(key_empty) as? View)?.visibilityGone()
        (getKeyValue(key_error) as? View)?.visibilityGone()
        (getKeyValue(key_data) as? View)?.visibilityGone()
        (getKeyValue(key_loading) as? View)?.visibilityShow()
    }


    /**
     * Same pattern as the loading switch: only the error view ends up visible.
     */
    fun View.showErrorLayout() {
        (getKeyValue(key_empty) as? View)?.visibilityGone()
        (getKeyValue(key_error) as? View)?.visibilityShow()
        (getKeyValue(key_data) as? View)?.visibilityGone()
        (getKeyValue(key_loading) as? View)?.visibilityGone()
    }


    /**
     * Only the empty view ends up visible; the rest are set to GONE.
     */
    fun View.showEmptyLayout() {
        (getKeyValue(key_empty) as? View)?.visibilityShow()
        (getKeyValue(key_error) as? View)?.visibilityGone()
        (getKeyValue(key_data) as? View)?.visibilityGone()
        (getKeyValue(key_loading) as? View)?.visibilityGone()
    }


    /**
     * Only the data view ends up visible; the rest are set to GONE.
     */
    fun View.showDataLayout() {
        (getKeyValue(key_empty) as? View)?.visibilityGone()
        (getKeyValue(key_error) as? View)?.visibilityGone()
        (getKeyValue(key_data) as? View)?.visibilityShow()
        (getKeyValue(key_loading) as? View)?.visibilityGone()
    }

}
