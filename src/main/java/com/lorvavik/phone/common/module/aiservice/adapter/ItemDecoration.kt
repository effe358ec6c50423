/*
 * Gives grid items columnSpace on both sides and bottomRowSpace below, then zeroes one side for
 * positions whose remainder by spanCount is 0 or 1.
 */
package com.lorvavik.phone.common.module.aiservice.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDecoration(
    private val columnSpace: Int,
    private val spanCount: Int,
    private val bottomRowSpace: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = columnSpace
        outRect.right = columnSpace
        outRect.bottom = bottomRowSpace

        // first column has no left space, second column no right space
        when (parent.getChildLayoutPosition(view) % spanCount) {
            // With spanCount 2, position 4 gives 0 and keeps only right space, and position 5
            // gives 1 and keeps only left space.
            0 -> outRect.left = 0
            1 -> outRect.right = 0
        }
    }
}
