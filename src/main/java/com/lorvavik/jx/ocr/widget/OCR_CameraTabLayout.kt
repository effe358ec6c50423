/*
 * Shows a ViewPager's pages as a horizontal row of text tabs, with the selected tab centred above
 * a fixed white bar drawn at the bottom centre. Binding creates one TextView per adapter page, and
 * a single layout pass then places the current tab at the centre and chains the others outward on
 * both sides. Later selections, whether by swipe or by tapping a tab, do not re-lay the tabs.
 * Instead they animate one shared translationX across all of them until the chosen tab's centre
 * meets the bar. A tapped page is only handed to the pager once that slide ends, and the bold,
 * colour and size styling moves across at the same moment.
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
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.lorvavik.jx.libmiddle.exts.TAG
import com.lorvavik.ui.resouces.screen.PxScaleCore

import kotlin.math.max
import kotlin.math.min

class OCR_CameraTabLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ViewGroup(context,attrs,defStyleAttr) {
    //顶部翻页标签
    @JvmField
    var viewPager: ViewPager? = null
    /**
     * Replaced wholesale by generateTabs; the index in this list matches the pager page index.
     */
    @JvmField
    var tabs: MutableList<TextView> =  mutableListOf()
    private val tabMargin = PxScaleCore.getScaleWidth(7.5f)
    private val tabHeight = PxScaleCore.getScaleWidth(20f)
    @JvmField
    val tabDefaultTextSize = PxScaleCore.getScaleWidth(15f)
    @JvmField
    val tabSelectTextSize = PxScaleCore.getScaleWidth(16f)
    @JvmField
    val tabDefaultColor = Color.parseColor("#CCFFFFFF")
    @JvmField
    val tabSelectColor = Color.WHITE

    //底部游标中心坐标
    private var indicatorCenterX = 0f
    private var indicatorCenterY = 0f
    //游标与标签间距
    private val indicatorTabMargin = PxScaleCore.getScaleWidth(5)
    //游标颜色
    private val indicatorColor = Color.WHITE
    //游标高度
    private val indicatorHeight = PxScaleCore.getScaleWidth(2)
    //游标宽度
    private val indicatorWeight = PxScaleCore.getScaleWidth(30)

    /**
     * Draws the indicator bar; the stroke width becomes the bar's height in onDraw.
     */
    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    /**
     * One animator is reused for every slide. Android's Animator.cancel() on a running animation
     * also calls onAnimationEnd, so cancelling it still commits any pending tap and restyling.
     */
    private val mAnim:ObjectAnimator by lazy {
        ObjectAnimator().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    //动画结束切换页卡
                    if (mPrePosition != -1){
                        viewPager?.setCurrentItem(mPrePosition, false)
                        mPrePosition = -1
                    }
                    getCurrentPosition()?.let {
                        // Clears the selected style from the previously marked tab before applying
                        // it to the pager's current one.
                        val view = tabs[lastIndex]
                        val view2 = tabs[it]

                        view.paint.apply {
                            isFakeBoldText = false
                        }
                        view.setTextColor(tabDefaultColor)
                        setTabTextSize(view,tabDefaultTextSize)

                        view2.paint.apply {
                            isFakeBoldText = true
                        }
                        view2.setTextColor(tabSelectColor)
                        setTabTextSize(view2,tabSelectTextSize)

                        lastIndex = it
                    }
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
        }
    }
    /**
     * Page index of a tapped tab waiting for its slide to finish; -1 means no tap is pending.
     */
    var mPrePosition = -1
    /**
     * Index of the tab currently styled as selected.
     */
    var lastIndex = -1
    val paint = Paint()

    init {
        // ViewGroups skip onDraw by default; without this the indicator bar would never be drawn.
        setWillNotDraw(false)
    }

    /**
     * Call once a pager with an adapter is attached. The flag and requestLayout make the next
     * onLayout place the fresh tabs around the current page.
     */
    fun bindViewPager(viewPager: ViewPager) {
        mAnim.cancel()
        removeAllViews()
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                translationTabXOnPageSelect(position)
            }
        })
        generateTabs()
        initializer = true
        requestLayout()
        invalidate()
        // Clears the shared offset so the next slide is measured from the freshly laid-out
        // positions.
        translationTabX = 0f
    }

    internal fun translationTabXOnPageSelect(position: Int) {
        mAnim.cancel()
        val view = tabs[position]
        // view.x already includes the current translation, so this is the remaining distance to
        // the centre. Example: bar at 150 and tab x 200 with width 56 gives 150 - 228 = -78, so
        // all tabs slide 78px left over 300 ms.
        val index = (indicatorCenterX) - (view.x + view.width / 2)
        val target = index + translationTabX
        if(target == translationTabX) {
            mPrePosition = -1
            return
        }
        mAnim.apply {
            this.target = this@OCR_CameraTabLayout
            // ObjectAnimator finds the setter setTranslationTabX by this name through reflection,
            // so the property must stay public and keep this name.
            propertyName = "translationTabX"
            setFloatValues(translationTabX, target)
            duration = 300
            start()
        }
    }

    /**
     * Applies one offset to every tab so the whole row moves as a unit.
     */
    var translationTabX: Float = 0f
        set(value) {
            tabs.forEach {
                it.translationX =value
            }
            field = value
        }

    private fun generateTabs() {
        tabs.clear()
        val adapter = viewPager?.adapter
        // Any pager adapter produces tabs. Without an adapter the list stays empty,
        // and the lookup below throws if the pager reports a current item.
        if (adapter != null) {
            val count = adapter.count
            tabs = ArrayList<TextView>(count).also { tabList ->
                for (i in 0 until count) {
                    val tab = TextView(context)
                    val pageTitle = adapter.getPageTitle(i)
                    Log.e(TAG(),"pageTitle:${pageTitle}")
                    tab.text = pageTitle
                    tab.gravity = Gravity.CENTER
                    tab.paint.apply {
                        isFakeBoldText = true
                    }

                    tab.setTextColor(tabDefaultColor)
                    // Every tab starts in the unselected colour and size; the current page is
                    // promoted just below.
                    setTabTextSize(tab,tabDefaultTextSize)
                    val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight)
                    tab.setPadding(tabMargin, 0, tabMargin, 0)
                    tab.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(view: View?) {
                            mPrePosition = i
                            translationTabXOnPageSelect(i)
                        }
                    })
                    addView(tab, layoutParams)
                    tabList.add(tab)
                }
            }
        }
        getCurrentPosition()?.let {
            val view = tabs[it]
            lastIndex = it
            view.setTextColor(tabSelectColor)
            setTabTextSize(view,tabSelectTextSize)
        }
    }
    fun getCurrentPosition(): Int? {
        return  viewPager?.let {
            return  it.currentItem
        }?: return null
    }

    /**
     * Tabs are measured at the larger of the two text sizes. That keeps a tab's width fixed when
     * it grows on selection, so its neighbours never overlap it. Example: text measuring 40px plus
     * 8px padding each side plus 0.5 gives 56.5, truncated to 56.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var specSize = MeasureSpec.getSize(widthMeasureSpec)
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        var totalWidth = 0
        tabs.forEach { tab ->
            paint.apply {
                textSize = max(tabDefaultTextSize, tabSelectTextSize).toFloat()
            }
            val measureWidth = paint.measureText(tab.text.toString()) + tab.paddingLeft +tab.paddingRight +0.5f
            val measureHeight = tabHeight
            tab.measure(MeasureSpec.makeMeasureSpec(measureWidth.toInt(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY))
            totalWidth += tab.measuredWidth
        }
        when (specMode) {
            MeasureSpec.EXACTLY -> {
            }
            MeasureSpec.AT_MOST -> {
                // Wraps to the summed tab widths but never exceeds the parent's limit; an
                // UNSPECIFIED width collapses to 0.
                specSize = min(specSize, totalWidth)
            }
            else -> {
                specSize = 0
            }
        }
        // The height leaves room for the indicator gap above and below the tab row.
        setMeasuredDimension(specSize, tabHeight + 2*indicatorTabMargin)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bar's centre, and therefore the selected tab's target, is the middle of the view.
        // For a 300x30 view with a 2px bar it is (150, 29).
        indicatorCenterX = w / 2f
        indicatorCenterY = h - indicatorHeight / 2f
    }

    private var initializer = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        getCurrentPosition()?.let { position ->
            if (initializer) {
                initializer = false
                val view = tabs[position]
                val bottom = tabHeight
                val top = 0
                // Centres the current tab with rounding: centre 150 and width 56 give 122.5, so
                // the tab spans 122 to 178.
                val left = ((indicatorCenterX - view.measuredWidth / 2f + 0.5f)).toInt()
                val right = left + view.measuredWidth
                view.paint.apply {
                    isFakeBoldText = true
                }
                view.layout(left, top, right, bottom)
                Log.e(TAG(),"$view :left:$left, top:$top, right:$right, bottom:$bottom")
                layoutLeftTab(position, left, top, right, bottom)
                layoutRightTab(position, left, top, right, bottom)
            }
        }
    }

    /**
     * Walks leftward recursively, each tab's right edge being the left edge of the tab after it,
     * until index 0.
     */
    private fun layoutLeftTab(index: Int, l: Int, t: Int, r: Int, b: Int) {
        if (index <= 0)
            return
        val view = tabs[index - 1]
        val left = l - view.measuredWidth
        view.layout(left, t, l, b)
        Log.e(TAG(),"$view :left:$left, top:$t, right:$l, bottom:$b")
        view.paint.apply {
            isFakeBoldText = false
        }
        layoutLeftTab(index - 1, left, t, l, b)
    }

    /**
     * Mirror of layoutLeftTab: each tab starts at the right edge of the tab before it, stopping at
     * the last tab.
     */
    private fun layoutRightTab(index: Int, l: Int, t: Int, r: Int, b: Int) {
        if (index >= tabs.size - 1)
            return
        val view = tabs[index + 1]
        val right = r + view.measuredWidth
        view.layout(r, t, right, b)
        Log.e(TAG(),"$view :left:$r, top:$t, right:$right, bottom:$b")
        view.paint.apply {
            isFakeBoldText = false
        }
        layoutRightTab(index + 1, r, t, right, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bar stays fixed at the centre with width indicatorWeight; it is the tabs that move
        // beneath it.
        val startX = indicatorCenterX - indicatorWeight / 2
        val startY = indicatorCenterY
        val stopX = startX + indicatorWeight
        val stopY = startY
        linePaint.color = indicatorColor
        linePaint.strokeWidth = indicatorHeight.toFloat()
        canvas.drawLine(startX, startY, stopX, stopY, linePaint)
    }

    fun setTabTextSize(view:TextView,textSize:Int){
        // Sizes are already scaled pixels, so the text size is given in PX rather than SP.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize.toFloat())
    }

    /**
     * Passes the enabled state on to the tabs so their click handlers follow it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        tabs.forEach { tab ->
            tab.isEnabled =enabled
        }

    }
}
