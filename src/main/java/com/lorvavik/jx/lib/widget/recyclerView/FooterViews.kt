/*
 * Helpers shared by the footer items. footerTextView builds the text row, footerLayoutParams picks
 * layout params that suit the parent's layout manager, and asFooterText recovers the TextView at
 * bind time.
 */
package com.lorvavik.jx.lib.widget.recyclerView

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** A list footer's row: a centred grey line of text. */
internal fun footerTextView(parent: ViewGroup, isFullSpan: Boolean): TextView {
    val density = parent.resources.displayMetrics.density
    return TextView(parent.context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
        textSize = 12f
        // 44 dp in pixels; at density 3 that is 132 px, and toInt drops any fraction.
        layoutParams = footerLayoutParams(parent, (44 * density).toInt(), isFullSpan)
    }
}

/** In a staggered grid a full-span footer takes the whole row. */
internal fun footerLayoutParams(parent: ViewGroup, height: Int, isFullSpan: Boolean): ViewGroup.LayoutParams =
    if ((parent as? RecyclerView)?.layoutManager is StaggeredGridLayoutManager) {
        // Only the staggered grid's params carry isFullSpan. A parent that is not a RecyclerView,
        // or that uses another layout manager, gets plain full-width params and the flag is
        // ignored.
        StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).also {
            it.isFullSpan = isFullSpan
        }
    } else {
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

/**
 * Throws ClassCastException for a view that footerTextView did not build.
 */
internal fun View.asFooterText(): TextView = this as TextView
