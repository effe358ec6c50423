/*
 * Turns a fragment placed in a ViewPager into three subclass callbacks: a preload once the
 * activity is created, a lazy load on first visibility, and visibility changes after that.
 * Visibility hints can arrive before onActivityCreated. Such early hints are not acted on, but a
 * visible one clears mFirstFixed, so checkFixed fires the first-show callback right after the
 * preload. Three flags carry this state, and onDestroy resets all of them so the instance starts
 * over if it is created again.
 */
package com.lorvavik.phone.bridge.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager嵌套Fragment
 */
abstract class OkayBasePageFragment : OkayBaseFragment() {
    private var mFirstShowed: Boolean = false
    private var mFirstFixed: Boolean = true
    private var mCreated: Boolean = false


    /**
     * 设置标题
     */
    abstract fun getTitle(): String?


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // Any container other than a ViewPager, including null, throws IllegalArgumentException.
        require(container is ViewPager) { "必须结合ViewPager使用" }

        return inflater.inflate(contentViewLayoutId, null) as ViewGroup
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isCreated) {
            mCreated = true
            onCreatedPreloadForViewPager(savedInstanceState)
            checkFixed()
        }
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Example: a true hint, then onActivityCreated, gives preload followed by first-show, in
        // that order.
        if (needWaitFixed(isVisibleToUser)) return

        // Once first-shown, every hint, true or false, goes to onVisibleChangedForViewPager; a
        // false hint before that is dropped.
        if (isFirstShowed) {
            onVisibleChangedForViewPager(isVisibleToUser)
        } else if (isVisibleToUser) {
            checkAndNotifyFirstVisible()
        }
    }

    private fun reset() {
        mFirstShowed = false
        mFirstFixed = true
        mCreated = false
    }

    /**
     * fragment退出时重置
     */
    override fun onDestroy() {
        super.onDestroy()
        reset()
    }

    protected val isCreated: Boolean
        get() = mCreated

    protected val isFirstShowed: Boolean
        get() = mFirstShowed

    /**
     * 监测是否第一次显示
     */
    private fun checkAndNotifyFirstVisible() {
        if (!mFirstShowed) {
            mFirstShowed = true;
            onFirstShowedLazyLoadForViewPager()
        }
    }

    private fun needWaitFixed(isVisibleToUser: Boolean): Boolean {
        if (!isCreated) {
            if (isVisibleToUser) mFirstFixed = false
            return true
        }
        return false
    }

    /**
     * 检测是否第一次固定
     */
    private fun checkFixed() {
        if (!mFirstFixed) {
            mFirstFixed = true
            checkAndNotifyFirstVisible()
        }
    }

    /**
     * Also reports detached before onActivityCreated and after onDestroy, because mCreated is
     * false in both cases.
     */
    protected override val hasDetachedActivity: Boolean
        get() = !mCreated || super.hasDetachedActivity

    /**
     * 设置layout
     */
    @get:LayoutRes
    abstract val contentViewLayoutId: Int

    /**
     * View创建好了
     */
    abstract fun onCreatedPreloadForViewPager(savedInstanceState: Bundle?)

    /**
     * 第一次显示
     */
    abstract fun onFirstShowedLazyLoadForViewPager();

    /**
     * 显示改变时
     */
    abstract fun onVisibleChangedForViewPager(isVisible: Boolean)
}
