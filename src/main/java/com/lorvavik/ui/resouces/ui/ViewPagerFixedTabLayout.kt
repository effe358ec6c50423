/*
 * Builds a row of equal-width text tabs tied to a ViewPager, with an indicator below. The
 * constructor inflates a layout holding tabContainer and indicator. setup clears the old tabs,
 * then, once the width is known, creates one TextView per title, lets the caller style each tab
 * and size the indicator, and registers a page listener. That listener reports each tab's selected
 * state through onSelectChanged.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorvavik.ui.resouces.R

class ViewPagerFixedTabLayout : FrameLayout {

    /**
     * Kept in title order, so each index matches its page index.
     */
    private val textViews = ArrayList<TextView>()
    private var onSelectChanged : ((TextView, isSelected: Boolean) -> Unit)? = null
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
        // Calls onSelectChanged for every tab, passing true only for the selected page.
        override fun onPageSelected(position: Int) {
            textViews.forEachIndexed { index, textView ->
                onSelectChanged?.invoke(textView, index == position)
            }
        }
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_viewpager_fixed_tab, this)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_viewpager_fixed_tab, this)
    }

    fun setup(
        viewPager: ViewPager,
        titles: Array<String>,
        onSetText: (index: Int, textView: TextView) -> Unit,
        onSelectChanged: (TextView, isSelected: Boolean) -> Unit,
        setUpIndicator: (indicator: ViewPagerFixedIndicator) -> Int
    ) {
        // Guards the tab width division against zero titles.
        if (titles.isEmpty()) throw IllegalStateException("title is empty")

        findViewById<LinearLayout>(R.id.tabContainer)!!.removeAllViews()
        textViews.clear()
        this.onSelectChanged = onSelectChanged
        // Runs after the current layout pass, so width holds the measured value.
        post(object : Runnable {
            override fun run() {
                // For example, 360 px with 4 titles gives 90 px tabs; any remainder pixels are
                // left empty.
                val tabWidth = width / titles.size
                titles.forEachIndexed { index, title ->
                    val tab = TextView(context)
                    textViews.add(tab)

                    tab.layoutParams = LayoutParams(
                        tabWidth,
                        LayoutParams.MATCH_PARENT
                    )
                    tab.gravity = Gravity.CENTER
                    tab.setSingleLine(true)
                    tab.textSize = 15f
                    tab.text = title
                    findViewById<LinearLayout>(R.id.tabContainer)!!.addView(tab)
                    tab.setOnClickListener {
                        viewPager.currentItem = index
                    }
                    // Runs after the defaults are set, so the caller can override them.
                    onSetText.invoke(index, tab)
                }

                // The callback configures the indicator and returns its height in pixels.
                val h = setUpIndicator.invoke(findViewById(R.id.indicator)!!)
                findViewById<ViewPagerFixedIndicator>(R.id.indicator)!!.layoutParams.height = h
                findViewById<ViewPagerFixedIndicator>(R.id.indicator)!!.requestLayout()
                // Marks tab 0 as selected at the start.
                pageListener.onPageSelected(0)
                // Removing the listener before adding it keeps repeated setup calls from
                // registering it twice.
                viewPager.removeOnPageChangeListener(pageListener)
                viewPager.addOnPageChangeListener(pageListener)
            }
        })
    }
}
