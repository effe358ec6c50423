/*
 * Drives paging of a main list by asking ObserDataLoader for one page at a time and reporting each
 * result or error to the optional ObserLogicView. Each request gets a fresh handle from
 * CancelHandlePool. isLoading is raised before a request and cleared in both callbacks, while
 * currentPage moves only when a page arrives. A lifecycle observer on the fragment cancels every
 * pooled handle on destroy and resets the state, so any callback that still runs finds logicView
 * null.
 */
package com.lorvavik.jx.observatory.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.observatory.model.ObserDataLoader

class ObserPresenter(
    val fragment: Fragment,
    var logicView: ObserLogicView?
) {

    val dataLoader = ObserDataLoader()

    private val cancelPool = CancelHandlePool()

    var isLoading = false
        private set

    private var currentPage = 1

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                cancelPool.cancelAll()
                logicView = null
                currentPage = 1
                isLoading = false
            }
        })
    }

    fun loadFirstPage() {
        isLoading = true
        this.dataLoader.loadMainList(1, { isLoading = false; logicView?.onFirstPageLoadedError(it)}, {
            isLoading = false
            currentPage = 1
            logicView?.onFirstPageLoaded(it)
        }, cancelPool.getNew())
    }

    fun loadNextPage() {
        isLoading = true
        // The next index is computed up front, but currentPage is committed only on success, so a
        // failed load can be retried with the same index: with currentPage 2, page 3 is requested
        // and currentPage stays 2 on error.
        val pageIndex = currentPage + 1
        this.dataLoader.loadMainList(pageIndex, { isLoading = false; logicView?.onNextPageLoadedError(it) }, {
            isLoading = false
            // After destroy, logicView is null, so this guard leaves currentPage at the reset
            // value of 1.
            if (logicView != null)  {
                currentPage = pageIndex
                logicView?.onNextPageLoaded(it)
            }
        }, cancelPool.getNew())
    }

}
