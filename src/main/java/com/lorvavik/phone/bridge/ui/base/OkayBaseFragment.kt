/*
 * Base fragment that carries a tab-change callback and flag, and reports whether its host activity
 * is gone or finishing.
 */
package com.lorvavik.phone.bridge.ui.base

import androidx.fragment.app.Fragment

/**
 * 描述：fragment基类
 */
abstract class OkayBaseFragment : Fragment() {

    var changeTab: ((Int) -> Unit)? = null

    protected open val hasDetachedActivity: Boolean
        get() = activity == null || activity?.isFinishing == true

    var isChangeTab : Boolean = true


}
