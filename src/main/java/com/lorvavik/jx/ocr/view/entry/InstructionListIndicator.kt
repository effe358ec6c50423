/*
 * Moves a marker view (id p) under a three-page ViewPager so that it follows the scroll.
 * bindViewPager attaches one shared page listener and places the marker for the current page. If
 * the indicator has no size yet, it waits for the first layout; only onPageScrolled does any work.
 */
package com.lorvavik.jx.ocr.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R

class InstructionListIndicator(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var lastViewPager: ViewPager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ocr_view_instruction_list_indicator, this, true)
    }

    private val listener = object : ViewPager.OnPageChangeListener {


        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            val width = width
            // Before layout the width is 0, so nothing is placed; bindViewPager runs this again
            // once layout is done.
            if (width < 1) return

            // Spacing is measured on a 140-unit width, with 30 units per page. Example: width 280
            // gives scale 2 and a 60 px step, so position 1 with offset 0.5 puts the marker at 90
            // px.
            val scale = width / 140f

            val viewDistance = 30f * scale

            findViewById<View>(R.id.p)!!.translationX =
                viewDistance * position +
                viewDistance * positionOffset
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    fun bindViewPager(view: ViewPager) {
        val adapter = view.adapter!!
        // Any other page count throws IllegalStateException, because the marker steps assume three
        // pages.
        check(adapter.count == 3)

        lastViewPager?.removeOnPageChangeListener(listener)

        lastViewPager = view

        with(view) {
            // Removing before adding keeps a repeated bind to the same pager from registering the
            // listener twice.
            removeOnPageChangeListener(listener)
            addOnPageChangeListener(listener)
        }

        //有layout完成
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            listener.onPageScrolled(view.currentItem, 0f, 0)
        } else {
            addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed on its first call, so later layouts do not reset the marker.
                    v.removeOnLayoutChangeListener(this)
                    listener.onPageScrolled(view.currentItem, 0f, 0)
                }

            })
        }
    }
}
