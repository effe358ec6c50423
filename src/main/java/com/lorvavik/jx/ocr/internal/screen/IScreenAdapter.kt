/*
 * Declares how a view tree is rescaled from design-draft pixels to device pixels. Implementers
 * supply recursive and single-view adaptation. The default scale helpers forward to the factors
 * held by PxScaleCore, so results differ from the input only after PxScaleCore.init has run.
 */
package com.lorvavik.jx.ocr.internal.screen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

interface IScreenAdapter {

    /**
     * 递归适配 ViewGroup 及其子 View
     * onInterceptAdapt 返回 true 的 View 不进行适配
     */
    fun adaptViewsRecursive(viewGroup: ViewGroup, onInterceptAdapt: (View) -> Boolean)

    /**
     * 对单个 View 进行适配
     * 已经适配过的 View 会被跳过
     */
    fun adaptView(view: View)

    /**
     * 传入设计稿水平方向的像素值, 获取在该设备上的像素值
     */
    fun scaleWidth(size: Int): Int {
        return if (size == 0) 0 else PxScaleCore.getScaleWidth(size)
    }

    fun scaleWidthFloat(size: Float): Float {
        return if (size == 0f) 0f else PxScaleCore.getScaleWidthFloat(size)
    }

    fun scaleHeight(size: Int): Int {
        return if (size == 0) 0 else PxScaleCore.getScaleHeight(size)
    }

    fun scaleHeightFloat(size: Float): Float {
        return if (size == 0f) 0f else PxScaleCore.getScaleHeightFloat(size)
    }

    /**
     * 获取Activity 容器
     */
    fun getActivityContentView(activity: Activity): FrameLayout {
        // android.R.id.content is the FrameLayout that holds the views set through setContentView;
        // the !! throws if the lookup returns null.
        return activity.window.decorView.findViewById<FrameLayout>(android.R.id.content)!!
    }

}
