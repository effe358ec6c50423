package com.lorvavik.phone.common.bridge.ui.base

import androidx.fragment.app.Fragment

/**
 * Base fragment exposing a tab-switch callback and a check for whether its host activity is gone.
 */
abstract class OkayBaseFragment() : Fragment() {

    var isChangeTab: Boolean = true
    var changeTab: ((Int) -> Unit)? = null

    /**
     * 是否已经销毁
     */
    protected open val hasDetachedActivity: Boolean
        get() = activity == null ||
                activity?.isFinishing == true
}
