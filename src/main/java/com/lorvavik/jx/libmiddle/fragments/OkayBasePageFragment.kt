/*
 * Drives lazy loading for pager pages. Every lifecycle or visibility change that may alter whether
 * the page shows calls checkVisible, which recomputes the state and fires the callbacks only when
 * it changes.
 */
package com.lorvavik.jx.libmiddle.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A page of a view pager: its view is made from getContentViewLayoutId and set up at once
 * (onCreatedPreloadForViewPager), its data loads the first time the page shows (onFirstShowedLazyLoadForViewPager),
 * and it is told each time it shows or hides (onVisibleChangedForViewPager). A page shows while it is resumed,
 * not hidden, and the pager's current page.
 */
abstract class OkayBasePageFragment : BaseFragment() {

    private var firstShowed = false
    /**
     * Last state handed to onVisibleChangedForViewPager; comparing against it makes repeated
     * calls, such as a resume plus a visible hint, report only once.
     */
    private var visibleForUser = false

    /** Whether the page has shown once since its view was made (its data load has started). */
    fun isFirstShowed(): Boolean = firstShowed

    /** The page's title (the pager's tab text). */
    open fun getTitle(): String? = null

    abstract fun getContentViewLayoutId(): Int

    open fun onCreatedPreloadForViewPager(savedInstanceState: Bundle?) {}

    open fun onFirstShowedLazyLoadForViewPager() {}

    open fun onVisibleChangedForViewPager(isVisible: Boolean) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedPreloadForViewPager(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        checkVisible()
    }

    override fun onPause() {
        super.onPause()
        checkVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkVisible()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset with the view, so a page whose view is made again loads its data again on its next
        // show.
        visibleForUser = false
        firstShowed = false
    }

    @Suppress("DEPRECATION")
    private fun checkVisible() {
        // view != null matters because the pager can set the hint before the view exists. An
        // off-screen page is resumed with hint false, so it is invisible; swiping to it sets the
        // hint true, which runs the lazy load and then onVisibleChangedForViewPager(true).
        val visible = isResumed && !isHidden && userVisibleHint && view != null
        if (visible == visibleForUser) {
            return
        }
        visibleForUser = visible
        if (visible && !firstShowed) {
            firstShowed = true
            onFirstShowedLazyLoadForViewPager()
        }
        onVisibleChangedForViewPager(visible)
    }
}
