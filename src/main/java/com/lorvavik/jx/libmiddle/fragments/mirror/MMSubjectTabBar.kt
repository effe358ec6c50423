/*
 * Builds one TextView tab per subject inside a horizontal LinearLayout in the scroll view and
 * keeps the selected index in current. A click compares its own index to current; setCurrentItem
 * restyles every tab and centres the chosen one.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.jx.libmiddle.fragments.beans.MMSubjectListResp
import com.lorvavik.ui.resouces.skin.SkinContext

/**
 * The magic mirror's subject tabs, one text a subject in a row that scrolls sideways. Tapping another tab selects it
 * and hands its item to onSelect; tapping the selected tab again calls onReselect. setCurrentItem only moves the
 * selection (the pager's swipes), without calling back.
 */
class MMSubjectTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    /**
     * -1 means nothing is selected, as before data arrives or for an empty list.
     */
    private var current = -1

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun setData(
        list: List<MMSubjectListResp.Item>,
        onSelect: (MMSubjectListResp.Item) -> Unit,
        onReselect: () -> Unit
    ) {
        row.removeAllViews()
        // Reset before rebuilding, so an old index cannot make a first tap count as a reselect.
        current = -1
        list.forEachIndexed { index, item ->
            val tab = TextView(context).apply {
                text = item.subjectName
                gravity = Gravity.CENTER
                setPadding(SkinContext.dp2px(12), SkinContext.dp2px(8), SkinContext.dp2px(12), SkinContext.dp2px(8))
                setOnClickListener {
                    if (index == current) {
                        onReselect()
                    } else {
                        setCurrentItem(index)
                        onSelect(item)
                    }
                }
            }
            row.addView(tab)
        }
        if (list.isNotEmpty()) {
            // Selects the first tab without calling onSelect; an empty list leaves nothing
            // selected.
            setCurrentItem(0)
        }
    }

    fun setCurrentItem(index: Int) {
        // Out-of-range indexes are ignored and the selection stays.
        if (index < 0 || index >= row.childCount) {
            return
        }
        current = index
        for (i in 0 until row.childCount) {
            val tab = row.getChildAt(i) as TextView
            val selected = i == index
            tab.isSelected = selected
            tab.setTextColor(if (selected) Color.parseColor("#222222") else Color.parseColor("#999999"))
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        val tab = row.getChildAt(index)
        // Centres the tab: left 600, tab width 200 and bar width 1080 give 600 - 440 = 160. Smooth
        // scrolling keeps the target inside the scroll range, so edge tabs stop at the ends.
        smoothScrollTo(tab.left - (width - tab.width) / 2, 0)
    }
}
