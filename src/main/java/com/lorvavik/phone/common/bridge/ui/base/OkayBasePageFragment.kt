/*
 * Lazy-loading base for fragments placed directly in a ViewPager, driven by the pager's
 * setUserVisibleHint calls. Three flags link the callbacks. onActivityCreated sets the created
 * flag and runs preload once. Visibility hints that arrive before then are only recorded, and the
 * first visible hint after creation fires the one-time lazy load. Later hints, visible or hidden,
 * go to onVisibleChangedForViewPager, and onDestroy clears every flag so the cycle can start over.
 */
package com.lorvavik.phone.common.bridge.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

/**
 * 配合ViewPager使用的懒加载Fragment
 *
 * 一些逻辑点见[checkAndNotifyFirstVisible],[checkFixed],[setUserVisibleHint]
 *
 * 核心在于isFirstShowed和isCreated成对变化带来的逻辑影响，点过去看即可
 *
 */
abstract class OkayBasePageFragment : OkayBaseFragment() {

    //是否已创建
    private var mCreated: Boolean = false
    //设置不可见, 不会刷新
    private var mFirstFixed = true
    //是否已经显示过
    private var mFirstShowed = false

    init { reset() }

    /**
     * 必须以[ViewPager]作为容器
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the layout root's layout_* attributes are not read
        // from the XML.
        return if (container is ViewPager) {
            (inflater.inflate(getContentViewLayoutId(), null) as ViewGroup)
        } else {
            throw IllegalArgumentException("必须结合ViewPager使用")
        }
    }

    /**
     * 首次创建时预加载，并补发创建前收到的可见通知
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // mCreated stays true until onDestroy, so if the view is created again while this instance
        // lives, preload and the deferred first-visible check do not run again.
        if (!isCreated) {
            mCreated = true
            onCreatedPreloadForViewPager(savedInstanceState)
            // This runs after preload, so a visible hint received before creation triggers the
            // lazy load only after the subclass has had its preload call.
            checkFixed()
        }
    }

    /**
     * 1.创建前只记录可见状态，等创建后再处理
     * 2.在Fragment对用户可见时，如果是第一次显示，开放懒加载给子类
     * 3.如果前面已显示过，就调用可见性变化方法并传参
     */
    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before creation the hint is only recorded. For example, hint true arrives, mFirstFixed
        // becomes false, then onActivityCreated calls checkFixed, which fires
        // onFirstShowedLazyLoadForViewPager.
        if (needWaitFixed(isVisibleToUser)) return
        // Once the page has been shown, every later hint, true or false, is forwarded. Before
        // that, false hints are dropped.
        if (isFirstShowed) {
            onVisibleChangedForViewPager(isVisibleToUser)
        } else if (isVisibleToUser) checkAndNotifyFirstVisible()
    }

    private fun reset() {
        mFirstShowed = false
        mFirstFixed = true
        mCreated = false
    }

    /**
     * Clearing the flags makes hasDetachedActivity report true after destruction and lets a new
     * create cycle preload and lazy-load again.
     */
    override fun onDestroy() {
        super.onDestroy()
        reset()
    }

    /**
     * 是否已创建
     */
    protected val isCreated: Boolean get() = mCreated

    /**
     * 是否已经显示过
     */
    protected val isFirstShowed: Boolean get() = mFirstShowed

    /**
     * 首次可见时通知子类懒加载，只会执行一次
     */
    private fun checkAndNotifyFirstVisible() {
        if (!mFirstShowed) {
            mFirstShowed = true
            onFirstShowedLazyLoadForViewPager()
        }
    }

    /**
     * Returns true while not yet created. A visible hint clears mFirstFixed and a hidden one
     * leaves it alone, so any visible hint before creation is remembered.
     */
    private fun needWaitFixed(isVisibleToUser: Boolean): Boolean {
        return if (!isCreated) {
            if (isVisibleToUser) mFirstFixed = false
            true
        } else false
    }

    /**
     * 创建前已被设为可见时，创建后补发首次可见通知
     */
    private fun checkFixed() {
        if (!mFirstFixed) {
            mFirstFixed = true
            checkAndNotifyFirstVisible()
        }
    }

    /**
     * Fragment首次创建后调用，用于预加载
     */
    abstract fun onCreatedPreloadForViewPager(savedInstanceState: Bundle?)

    /**
     * fragment首次对用户可见时调用，只会调用一次
     *
     * 注意点：
     * 由于ViewPager的预加载原因，可能一个fragment初始化完成后，他对用户并不可见
     * 只有切滑动到可见区域range时才会触发
     */
    abstract fun onFirstShowedLazyLoadForViewPager()

    /**
     * [onFirstShowedLazyLoadForViewPager] 只会执行一次，之后每次
     * 可见性发生变化时都会回调[onVisibleChangedForViewPager]
     */
    abstract fun onVisibleChangedForViewPager(isVisible: Boolean)

    abstract fun getContentViewLayoutId(): Int

    abstract fun getTitle(): String?

    public override val hasDetachedActivity: Boolean
        get() = !mCreated || super.hasDetachedActivity
}
