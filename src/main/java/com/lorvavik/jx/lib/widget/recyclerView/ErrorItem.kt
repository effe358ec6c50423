/*
 * List footer row shown on a load error. onCreateView builds the shared footer text view and
 * onBind copies the bean's text into it; the TextView cast in asFooterText depends on that view.
 */
package com.lorvavik.jx.lib.widget.recyclerView

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.observatory.widget.OKRecyclerViewItem

/** The footer row when a page failed to load: the bean's text. */
class ErrorItem(private val isFullSpan: Boolean = false) : OKRecyclerViewItem<CommonErrorFooterItemBean>() {

    override fun onCreateView(parent: ViewGroup): View = footerTextView(parent, isFullSpan)

    override fun onBind(holder: RecyclerView.ViewHolder, data: CommonErrorFooterItemBean) {
        holder.itemView.asFooterText().text = data.text
    }
}
