/*
 * Loading footer: a 44 dp full-width frame with a 24 dp progress bar centred in it. At density 2
 * those are 88 px and 48 px.
 */
package com.lorvavik.jx.lib.widget.recyclerView

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.observatory.widget.OKRecyclerViewItem

/** The footer row while the next page loads: a small spinner. */
class LoadingItem(private val isFullSpan: Boolean = false) : OKRecyclerViewItem<CommonLoadingFooterItemBean>() {

    override fun onCreateView(parent: ViewGroup): View {
        val density = parent.resources.displayMetrics.density
        return FrameLayout(parent.context).apply {
            layoutParams = footerLayoutParams(parent, (44 * density).toInt(), isFullSpan)
            addView(
                ProgressBar(parent.context),
                FrameLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt(), Gravity.CENTER)
            )
        }
    }

    /**
     * Empty because the spinner shows nothing taken from the bean.
     */
    override fun onBind(holder: RecyclerView.ViewHolder, data: CommonLoadingFooterItemBean) {
    }
}
