/*
 * A RecyclerView holder carrying two bindings, an item binding and a header binding, both
 * reassignable after construction.
 */
package com.lorvavik.phone.common.android.baseAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseHeaderViewHolder<T: ViewBinding,H:ViewBinding> constructor(
        itemView: View,
        var itemBinding:T,
        var headerDataBinding:H
) : RecyclerView.ViewHolder(itemView) {
}
