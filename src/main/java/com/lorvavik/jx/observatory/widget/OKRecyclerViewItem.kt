/*
 * A per-class row handler for OKRecyclerViewAdapter that creates a row view and binds a T to it.
 */
package com.lorvavik.jx.observatory.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class OKRecyclerViewItem<T> {

    abstract fun onCreateView(parent: ViewGroup): View

    abstract fun onBind(holder: RecyclerView.ViewHolder, data: T)

}
