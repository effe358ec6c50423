/*
 * Footer row for a list with no more pages. onCreateView builds the shared footer text view and
 * onBind copies the bean's text into it through the asFooterText cast.
 */
package com.lorvavik.jx.lib.widget.recyclerView

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.observatory.widget.OKRecyclerViewItem

/** The footer row when the list has no more pages: the bean's text. */
class NoMoreItem(private val isFullSpan: Boolean = false) : OKRecyclerViewItem<CommonNoMoreFooterItemBean>() {

    override fun onCreateView(parent: ViewGroup): View = footerTextView(parent, isFullSpan)

    override fun onBind(holder: RecyclerView.ViewHolder, data: CommonNoMoreFooterItemBean) {
        holder.itemView.asFooterText().text = data.text
    }
}
