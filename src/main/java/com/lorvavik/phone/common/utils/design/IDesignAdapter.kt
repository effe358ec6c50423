/*
 * Contract for adapting a view tree or a single view, with default scale helpers that return zero
 * directly and pass every other size to DesignPxScaleCore.
 */
package com.lorvavik.phone.common.utils.design

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

interface IDesignAdapter {

    fun adaptViewsRecursive(viewGroup: ViewGroup, onInterceptAdapt:(View)->Boolean)

    fun adaptView(view: View)

    /**
     * The Int forms round through DesignPxScaleCore, while the Float forms keep fractions.
     */
    fun scaleWidth(size: Int): Int {
        if (size == 0) {
            return 0
        }
        return DesignPxScaleCore.getScaleWidth(size)
    }

    fun scaleWidthFloat(size: Float): Float {
        if (size == 0f) {
            return 0f
        }
        return DesignPxScaleCore.getScaleWidthFloat(size)
    }

    fun scaleHeight(size: Int): Int {
        if (size == 0) {
            return 0
        }
        return DesignPxScaleCore.getScaleHeight(size)
    }

    fun scaleHeightFloat(size: Float): Float {
        if (size == 0f) {
            return 0f
        }
        return DesignPxScaleCore.getScaleHeightFloat(size)
    }

    /**
     * Returns the window's android.R.id.content container, and the cast throws if that view is
     * missing or is not a FrameLayout.
     */
    fun getActivityContentView(activity: Activity): FrameLayout {
        return activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
    }
}
