/*
 * Holds an item view together with its ViewBinding, which BaseAdapter and BaseViewBinder read back
 * in bindData.
 */
package com.lorvavik.phone.common.android.baseAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseViewHolder<T: ViewBinding> constructor(
        itemView: View,
        var itemBinding:T
) : RecyclerView.ViewHolder(itemView) {
}
