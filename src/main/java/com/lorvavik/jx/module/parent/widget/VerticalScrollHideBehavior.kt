package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

@Keep
class VerticalScrollHideBehavior constructor(context: Context? = null, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private var mHideIsRunning: Boolean = false
    private var mShowIsRunning: Boolean = false
    private var mFastOutSlowInInterpolator: FastOutSlowInInterpolator = FastOutSlowInInterpolator()
    private var mLinearOutSlowInInterpolator: LinearOutSlowInInterpolator = LinearOutSlowInInterpolator()

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (dyConsumed > 0) {
            child.hide()
        } else if (dyConsumed < 0) {
            child.show()
        }
    }

    /**
     * The view is not currently visible but we need it to be
     */
    fun View.show() {
        if (mShowIsRunning || visibility == View.VISIBLE) return
        if (mHideIsRunning) {
            ViewCompat.animate(this).cancel()
        }

        ViewCompat.animate(this).setDuration(500).alpha(this.alpha).alpha(1f).setInterpolator(mLinearOutSlowInInterpolator).setListener(object : ViewPropertyAnimatorListenerAdapter() {
            override fun onAnimationStart(view: View?) {
                view?.visibility = View.VISIBLE
                mShowIsRunning = true
                super.onAnimationStart(view)
            }

            override fun onAnimationEnd(view: View?) {
                mShowIsRunning = false
                super.onAnimationEnd(view)
            }

            override fun onAnimationCancel(view: View?) {
                mShowIsRunning = false
                super.onAnimationCancel(view)
            }
        }).start()
    }

    /**
     * The view is visible but we need it to not be
     */
    fun View.hide() {
        if (mHideIsRunning || visibility == View.INVISIBLE) return
        if (mShowIsRunning) {
            ViewCompat.animate(this).cancel()
        }
        ViewCompat.animate(this).setDuration(500).alpha(this.alpha).alpha(0f).setInterpolator(mFastOutSlowInInterpolator).setListener(object : ViewPropertyAnimatorListenerAdapter() {
            override fun onAnimationStart(view: View?) {
                mHideIsRunning = true
                super.onAnimationStart(view)
            }

            override fun onAnimationEnd(view: View?) {
                view?.visibility = View.INVISIBLE
                mHideIsRunning = false
                super.onAnimationEnd(view)
            }

            override fun onAnimationCancel(view: View?) {
                mHideIsRunning = false
                super.onAnimationCancel(view)
            }
        }).start()
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View,
                                     directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return axes == View.SCROLL_AXIS_VERTICAL
    }
}
