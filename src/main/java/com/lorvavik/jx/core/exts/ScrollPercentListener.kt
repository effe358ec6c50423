/*
 * Tracks how far a RecyclerView has scrolled vertically from its top and reports the running total
 * after each scroll event. The total lives in a caller-owned AtomicInteger, grows by dy while the
 * list can still scroll up, and is forced to 0 whenever it cannot.
 */
package com.lorvavik.jx.core.exts

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicInteger

class ScrollPercentListener(
    private val rv: RecyclerView,
    /**
     * 内部滚动值
     */
    private val innerScrollTotalDY: AtomicInteger,
    private val callback: (innerScrollTotalDY: Int) -> Unit,
) : RecyclerView.OnScrollListener() {


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Checks the constructor's rv, not the callback argument; being at the top overrides dy.
        if (!ViewCompat.canScrollVertically(rv, -1)) {
            innerScrollTotalDY.set(0)
            callback.invoke(innerScrollTotalDY.get())
        } else {
            innerScrollTotalDY.set(innerScrollTotalDY.get() + dy)
            callback.invoke(innerScrollTotalDY.get())
        }
    }


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!ViewCompat.canScrollVertically(rv, -1)) {
            innerScrollTotalDY.set(0)
            callback.invoke(innerScrollTotalDY.get())
        }
    }

}
