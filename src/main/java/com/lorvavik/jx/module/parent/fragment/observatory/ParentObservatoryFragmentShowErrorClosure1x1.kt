/*
 * Animator listener that finishes the fragment's loading-layout animation: it releases the loading
 * animations, hides loadingLayout and restores its alpha to 1.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import kotlinx.android.synthetic.main.fragment_parent_observatory.*

class ParentObservatoryFragmentShowErrorClosure1x1 internal constructor(private val runnable: ParentObservatoryFragmentShowErrorClosure) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        // The fragment may have left its activity before the animation ends.
        if(runnable.fragment.isDetachedFromActivity) return
        runnable.fragment.releaseLoadingAnim()

        runnable.fragment.loadingLayout.visibility = View.GONE
        runnable.fragment.loadingLayout.alpha = 1f

    }
}
