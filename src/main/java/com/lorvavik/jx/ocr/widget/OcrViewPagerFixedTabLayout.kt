/*
 * Builds a row of equal-width text tabs for a ViewPager inside an inflated layout that holds a tab
 * container and an indicator. setup clears any old tabs, then posts the build so the view's width
 * is known. It creates one TextView per title, lets the caller style each tab and the indicator,
 * and sets the indicator's height to the value the callback returns. A shared page listener then
 * tells every tab whether it is selected each time the pager selects a page.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R

class OcrViewPagerFixedTabLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ocr_viewpager_fixed_tab, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ocr_viewpager_fixed_tab, this)
    }

    private val textViews = arrayListOf<TextView>()
    private var onSelectChanged: ((TextView, Boolean) -> Unit)? = null
    var onTabClickListener: ((Int) -> Unit)? = null

    fun setup(viewPager: ViewPager, titles: Array<String>, onSetText: (Int, TextView) -> Unit, onSelectChanged: (TextView, Boolean) -> Unit, setUpIndicator: (OcrViewPagerFixedIndicator) -> Int) {
        // An empty array would make the tab-width division divide by zero, so it is rejected up
        // front.
        if (titles.isEmpty()) throw IllegalStateException("title is empty")
        findViewById<LinearLayout>(R.id.tabContainer)!!.removeAllViews()
        textViews.clear()
        this.onSelectChanged = onSelectChanged
        post {
            // This is integer division: a width of 1000 with 3 titles gives 333 px per tab.
            val tabWidth = width / titles.size
            titles.forEachIndexed { index, s ->
                val textView = TextView(context)
                textViews.add(textView)
                textView.layoutParams = LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                textView.gravity = Gravity.CENTER
                textView.isSingleLine = true
                textView.textSize = 15f
                textView.text = s
                findViewById<LinearLayout>(R.id.tabContainer)!!.addView(textView)
                textView.setOnClickListener {
                    val curIndex = viewPager.currentItem
                    // Clicking the tab that is already selected fires onTabClickListener. Clicking
                    // any other tab only switches the pager's page.
                    if (curIndex == index) {
                        onTabClickListener?.invoke(index)
                    } else {
                        viewPager.currentItem = index
                    }
                }
                onSetText(index, textView)
            }
            val offset = setUpIndicator.invoke(findViewById(R.id.indicator)!!)
            findViewById<View>(R.id.indicator)!!.layoutParams.height = offset
            findViewById<OcrViewPagerFixedIndicator>(R.id.indicator)!!.requestLayout()
            // Marks tab 0 as selected at first, whatever the pager's current item is.
            pageListener.onPageSelected(0)
            // Removing the listener before adding it keeps it registered only once when setup runs
            // again.
            viewPager.removeOnPageChangeListener(pageListener)
            viewPager.addOnPageChangeListener(pageListener)
        }

    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            textViews.forEachIndexed { index, textView ->
                onSelectChanged?.invoke(textView, index == position)
            }
        }

    }
}
