/*
 * Adds grid spacing to each item: it first gives every item columnSpace on both sides and
 * bottomRowSpace below. It then takes the layout position modulo spanCount as the column and
 * clears the outer edge of columns 0 and 1.
 */
package com.lorvavik.jx.module.service.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDecoration(
    private val columnSpace: Int,
    private val spanCount: Int,
    private val bottomRowSpace: Int = 0
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = columnSpace
        outRect.left = columnSpace

        /**
         * 这里设置每一项下面的间隔
         */
        outRect.bottom = bottomRowSpace

        // spanCount must be non-zero or the modulo throws. E.g. with spanCount 2, position 5 gives
        // column 1, so only the left gap remains; with spanCount 3, column 2 keeps both gaps.
        val position = parent.getChildLayoutPosition(view) % spanCount

        when (position) {
            /**
             * 第一列不设置左边的间隔
             */
            0 -> {
                outRect.left = 0
            }
            /**
             * 第二列不设置右边的间隔
             */
            1 -> {
                outRect.right = 0
            }
        }
    }
}
