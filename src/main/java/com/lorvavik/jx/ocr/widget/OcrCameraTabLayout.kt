/*
 * Lays out a horizontal row of text tabs built from a ViewPager adapter's page titles and keeps
 * one tab styled as selected. bindViewPager wires this up in order: it resets the views, reports
 * the current page, listens for page changes, builds the tabs and flags the next onLayout to place
 * them left to right with a fixed gap. Swipes and tab clicks both go through
 * translationTabXOnPageSelect, which runs one shared animator. The animator's end callback applies
 * a pending clicked position to the pager and moves the selected colour, size and bold from
 * lastIndex to the current item.
 */
package com.lorvavik.jx.ocr.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore
import kotlin.math.max
import kotlin.math.min

/**
 * @Description 自定义tab layout
 */
class OcrCameraTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    private var viewPager: ViewPager? = null
    private var tabs: MutableList<TextView> = mutableListOf()

    /**
     * Horizontal gap between neighbouring tabs, used both in the measured width and by
     * layoutRightTab.
     */
    private val tabMargin = DesignPxScaleCore.getScaleWidth(56F)

    private val tabHeight = DesignPxScaleCore.getScaleWidth(20F)

    private val tabDefaultTextSize = DesignPxScaleCore.getScaleWidth(13F)
    private val tabSelectTextSize = DesignPxScaleCore.getScaleWidth(15F)
    private val tabDefaultColor = Color.WHITE
    private val tabSelectColor = Color.parseColor("#00FFFF")

    private val indicatorColor: Int = Color.WHITE
    /**
     * Added above and below the tab row: onMeasure reports tabHeight plus twice this value as the
     * height.
     */
    private val indicatorTabMargin = DesignPxScaleCore.getScaleWidth(5)
    private val indicatorHeight = DesignPxScaleCore.getScaleWidth(0)
    private val indicatorWeight = DesignPxScaleCore.getScaleWidth(30)

    /**
     * Set in onSizeChanged to the horizontal centre of this view; translationTabXOnPageSelect
     * measures each tab's offset from it.
     */
    private var indicatorCenterX = 0F
    private var indicatorCenterY = 0F

    /**
     * Reset to 0 in bindViewPager and used as the animator's start value.
     */
    private var translationTabX = 0F

    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    /**
     * Set by bindViewPager so that only the first onLayout after binding positions the tabs; later
     * layout passes leave them where they are.
     */
    private var initializer = false

    /**
     * The pager should already have its adapter, since generateTabs reads the page titles from it.
     * The animator is cancelled before removeAllViews drops the old tabs.
     */
    fun bindViewPager(viewPager: ViewPager, onPageSelected: (Int) -> Unit) {
        mAnim.cancel()
        removeAllViews()
        this.viewPager = viewPager
        /** 置为初始选中 */
        onPageSelected.invoke(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                translationTabXOnPageSelect(position)
                onPageSelected.invoke(position)
            }
        })
        generateTabs()
        initializer = true
        requestLayout()
        invalidate()
        translationTabX = 0F
    }

    /**
     * Worked example: with the view 300 px wide, indicatorCenterX is 150; a tab at x 80 that is 40
     * px wide has centre 100, so with translationTabX 0 the target is 150 - 100 + 0 = 50. The
     * position must be a valid index into tabs.
     */
    internal fun translationTabXOnPageSelect(position: Int) {
        mAnim.cancel()
        val tab = tabs[position]
        val targetTranslationTabX = indicatorCenterX - (tab.x + (tab.width / 2)) + translationTabX
        // A tab that is already centred gets a zero-length animation, so onAnimationEnd still
        // applies the selected tab styling and pending click position.
        val alreadyCentred = targetTranslationTabX == translationTabX
        mAnim.target = this
        mAnim.setPropertyName("translationTabX")
        mAnim.setFloatValues(translationTabX, targetTranslationTabX)
        mAnim.duration = if (alreadyCentred) 0 else 100
        mAnim.start()
    }

    private fun generateTabs() {
        tabs.clear()
        val adapter = viewPager?.adapter
        if (adapter != null) {
            // Any pager adapter produces tabs; without an adapter the list stays empty and the
            // indexing below would fail.
            tabs = (0 until adapter.count).map { index ->
                val title = adapter.getPageTitle(index)
                Log.e("OCR_CameraTabLayout", "pageTitle:$title")
                TextView(context).apply {
                    text = title
                    gravity = Gravity.CENTER
                    paint.isFakeBoldText = true
                    setTextColor(tabDefaultColor)
                    setTabTextSize(tabDefaultTextSize)
                    layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight)
                    // A click only records the index and starts the animation; the pager is
                    // switched later, in the animator's end callback.
                    setOnClickListener {
                        mPrePosition = index
                        translationTabXOnPageSelect(index)
                    }
                }.also { addView(it) }
            }.toMutableList()
        }
        // Marks the pager's current tab as selected and records it in lastIndex, which the
        // animator's end callback later restyles back to the default.
        getCurrentPosition()?.let {
            tabs[it].apply {
                lastIndex = it
                setTextColor(tabSelectColor)
                setTabTextSize(tabSelectTextSize)
            }
        }
    }

    fun getCurrentPosition(): Int? = viewPager?.currentItem

    fun setTranslationTabX(translationTabX: Float) {}

    /**
     * Every tab is measured at the larger of the two text sizes, so a tab keeps its width when it
     * switches to the selected size. Example: tabs measuring 40, 52 and 40 with a 56 gap give 132
     * + 2 * 56 = 244. Under AT_MOST 200 the width is 200, under EXACTLY it is the spec size, and
     * in any other mode it is 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maybeHeight = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = 0
        tabs.forEach {
            paint.textSize = max(tabDefaultTextSize, tabSelectTextSize).toFloat()
            val textWidth = paint.measureText(it.text.toString())
            val textHeight = tabHeight
            it.measure(
                MeasureSpec.makeMeasureSpec(textWidth.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY)
            )
            width += it.measuredWidth
        }
        width += (tabs.size - 1) * tabMargin
        width = when (widthMode) {
            MeasureSpec.AT_MOST -> min(maybeHeight, width)
            MeasureSpec.EXACTLY -> maybeHeight
            else -> 0
        }
        setMeasuredDimension(width, tabHeight + indicatorTabMargin + indicatorTabMargin)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        indicatorCenterX = w / 2F
        indicatorCenterY = h - (indicatorHeight / 2F)
    }

    /**
     * Places the tabs only when a pager is bound and initializer is set, then clears the flag. Tab
     * 0 goes at the left edge and layoutRightTab chains the rest.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        getCurrentPosition()?.let {
            if (initializer) {
                initializer = false
                val tabLeft = 0
                val tabRight = tabs[0].measuredWidth + tabLeft
                val tabTop = 0
                val tabBottom = tabTop + tabHeight
                tabs[0].layout(tabLeft, tabTop, tabRight, tabBottom)
                layoutRightTab(0, 0, 0, tabRight, tabHeight)
            }
        }
    }

    /**
     * Recursive: each call places tab index + 1 one tabMargin to the right of the previous right
     * edge r, with the same top and bottom, then recurses until the last tab. It also turns off
     * fake bold on every tab after the first.
     */
    private fun layoutRightTab(index: Int, l: Int, t: Int, r: Int, b: Int) {
        if (index < tabs.size - 1) {
            val tab = tabs[index + 1]
            val mL = r + tabMargin
            val mR = mL + tab.measuredWidth
            tab.layout(mL, t, mR, b)
            tab.paint.setFakeBoldText(false)
            layoutRightTab(index + 1, mL, t, mR, b)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Interprets size as raw pixels rather than sp, so no font scale is applied on top.
     */
    private fun TextView.setTabTextSize(size: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())

    /**
     * Disabled tabs take no clicks, so the row ignores taps while this view is disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        tabs.forEach { it.isEnabled = enabled }
    }

    // ------------ 属性补间

    private val mAnim by lazy {
        // Created lazily on its first use, which is the cancel call in bindViewPager.
        ObjectAnimator().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    // When a click set mPrePosition, the pager switches without smooth scrolling,
                    // and the marker is then reset to -1.
                    if (mPrePosition != -1) {
                        viewPager?.setCurrentItem(mPrePosition, false)
                        mPrePosition = -1
                    }
                    // Example: with lastIndex 0 and current item 2, tab 0 gets the default colour
                    // and size and loses bold, tab 2 gets the selected styling, and lastIndex
                    // becomes 2.
                    getCurrentPosition()?.let {
                        val cur = tabs[lastIndex]
                        val next = tabs[it]
                        cur.paint.setFakeBoldText(false)
                        cur.setTextColor(tabDefaultColor)
                        cur.setTabTextSize(tabDefaultTextSize)
                        next.paint.setFakeBoldText(true)
                        next.setTextColor(tabSelectColor)
                        next.setTabTextSize(tabSelectTextSize)
                        lastIndex = it
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}
            })
        }
    }

    /**
     * -1 means no click is pending; otherwise it holds the tab index to apply when the animation
     * ends.
     */
    private var mPrePosition = -1

    /**
     * Index of the tab currently styled as selected; it stays -1 until generateTabs finds a
     * current page.
     */
    private var lastIndex = -1

    /**
     * Measuring paint used by onMeasure, separate from each TextView's own paint.
     */
    val paint = Paint()

    init {
        // A ViewGroup skips onDraw by default; this turns drawing on.
        setWillNotDraw(false)
    }
}
