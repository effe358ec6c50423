/*
 * Base fragment that holds a tab-change flag and callback and reports itself detached when it has
 * no host activity or that activity is finishing.
 */
package com.lorvavik.phone.common.bridge.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class OkayBaseFragment() : Fragment() {

    var isChangeTab: Boolean = true
    var changeTab: ((Int) -> Unit)? = null

    /**
     * Fragment所在的Activity，未附加时为null
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    /**
     * 是否已经销毁
     */
    protected open val hasDetachedActivity: Boolean
        get() = lifecycleActivity == null ||
                lifecycleActivity?.isFinishing == true
}
