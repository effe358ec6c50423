/*
 * Base page fragment that turns the fragment lifecycle and user-visibility hints into onFirstShow,
 * onShow and onHide callbacks. onFirstShow fires once per view lifetime, before the first onShow,
 * and onDestroyView resets that so a rebuilt view gets it again. The mFixed flag covers the case
 * where the page is made visible before mActivity is set.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.lorvavik.jx.libmiddle.fragments.BaseFragment

abstract class OCR_BasePageFragment:BaseFragment() {

    abstract fun getContentViewLayoutId():Int
    abstract fun onFirstShow()
    abstract fun onShow()
    abstract fun onHide()
    abstract fun reset()
    abstract fun getTitle():String
    private var mFirstShowed = false
    var mActivity:Activity? = null
    var mRootView: ViewGroup? = null
    private val TAG = "OCR_BasePageFragment"

    @CallSuper
    open fun onDispatchKeyEvent(event: KeyEvent?) = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getContentViewLayoutId(), null) as ViewGroup
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mActivity = activity
        initView()
        initListener()
        // mFixed is false only if a visible hint came before mActivity was set; then both
        // callbacks fire here, e.g. hint(true) followed by onActivityCreated gives onFirstShow and
        // then onShow.
        if (!mFixed) {
            mFixed = true
            mFirstShowed = true
            Log.e(TAG, "onFirstShow")
            onFirstShow()
            Log.e(TAG, "onShow")
            onShow()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mActivity = null
        //重置状态
        mFirstShowed = false
        // Back to true so a later onActivityCreated fires nothing unless a new visible hint
        // arrives before mActivity is set.
        mFixed = true
    }

    // false when the page became visible before the activity was attached
    private var mFixed = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e(TAG, "isVisibleToUser() isVisibleToUser$isVisibleToUser")
        // Before mActivity is set, a visible hint is only remembered through mFixed, and a hidden
        // hint is dropped.
        if (mActivity == null) {
            if (isVisibleToUser) {
                mFixed = false
            }
        } else {
            if (isVisibleToUser) {
                if (!mFirstShowed) {
                    mFirstShowed = true
                    Log.e(TAG, "onFirstShow")
                    this.onFirstShow()
                }
                Log.e(TAG, "onShow")
                this.onShow()
            } else {
                Log.e(TAG, "onHide")
                onHide()
            }
        }
    }

    abstract fun initView()

    abstract fun initListener()

    fun finish() = mActivity?.finish()
}
