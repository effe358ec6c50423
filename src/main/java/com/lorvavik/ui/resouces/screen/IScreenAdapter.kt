/*
 * Declares how views are fitted to the screen. Implementers adapt one view or walk a view tree
 * with a callback that can stop adaptation, and default helpers scale sizes through PxScaleCore.
 */
package com.lorvavik.ui.resouces.screen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * description： 适配核心接口
 */
interface IScreenAdapter {
    fun adaptView(view: View)


    fun adaptViewsRecursive(viewGroup: ViewGroup, onInterceptAdapt: (parent: View) -> Boolean)


    fun scaleHeight(size: Int): Int {
        // Zero stays zero without touching the scale factors.
        return when (size) {
            0 -> 0
            else -> PxScaleCore.getScaleHeight(size)
        }
    }

    fun scaleWidth(size: Int): Int {
        return when (size) {
            0 -> 0
            else -> PxScaleCore.getScaleWidth(size)

        }
    }

    fun getActivityContentView(activity: Activity): FrameLayout {
        return activity.window.decorView.findViewById(android.R.id.content)!!
    }
}
