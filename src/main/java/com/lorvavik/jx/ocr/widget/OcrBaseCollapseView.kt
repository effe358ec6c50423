/*
 * Provides a base frame layout with a head area and a footer area, where collapsing slides the
 * whole view down by a 0–100 progress value. collapseFooter picks the target state and either
 * jumps the progress to 0 or 100 or animates it. Each progress value goes through
 * setFooterCollapseProgress, which sets translationY, turns the expand arrow and reports to the
 * subclass. The first collapse request is deferred to a posted runnable, so requests made during
 * construction only set the starting state. Flings on the head or footer and taps on the arrow
 * toggle the state afterwards.
 */
package com.lorvavik.jx.ocr.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.GestureDetectorCompat
import com.lorvavik.jx.ocr.R
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2

abstract class OcrBaseCollapseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Distance the view moves down when fully collapsed; it is read from the layout params of the
     * two containers, so it uses the declared layout heights, not measured sizes.
     */
    private var totalOffset = 0
    /**
     * Null until the deferred first collapseFooter call runs; while null,
     * setFooterCollapseProgress does nothing and arrow taps are ignored.
     */
    private var isFooterCollapse: Boolean? = null
    /**
     * Null before any collapseFooter call, false while the first call's posted runnable is
     * pending, true afterwards.
     */
    private var initCollapsed: Boolean? = null
    /**
     * Last state requested while initCollapsed is false; it is applied when the posted runnable
     * runs.
     */
    private var defaultCollapsed = false


    /**
     * Reused for every animated change and cancelled before each new state, so an older animation
     * stops before the next one drives the progress.
     */
    private var animation = ObjectAnimator()

    /**
     * 0 means fully expanded and 100 fully collapsed.
     */
    private var footerCollapseProgress = 0

    protected val collapseProgress: Int get() = footerCollapseProgress

    protected val isCollapsed: Boolean get() = isFooterCollapse ?: false

    protected val headContainer: FrameLayout get() = findViewById(R.id.fl_head_container)

    protected val footerContainer: FrameLayout get() = findViewById(R.id.fl_footer_container)

    init {
        LayoutInflater.from(context).inflate(R.layout.ocr_layout_expand_view_base, this, true)

        val headContainerHeight = findViewById<FrameLayout>(R.id.fl_head_container).layoutParams.height
        val footerContainerHeight = findViewById<FrameLayout>(R.id.fl_footer_container).layoutParams.height
        // For example, a footer of 400 and a head of 100 give an offset of 300.
        totalOffset = footerContainerHeight - headContainerHeight

        // Records collapsed as the starting state; a subclass may still change it before the
        // posted runnable runs.
        collapseFooter(true, false)

        findViewById<ImageView>(R.id.iv_expand).setOnClickListener2 {
            // Does nothing before the initial state has been applied.
            isFooterCollapse?.let {
                collapseFooter(!it, true)
            }
        }
        findViewById<FrameLayout>(R.id.fl_footer_container).setOnClickListener {
            // consumes clicks on the footer area
        }


        initGestureDetector()
    }

    protected fun addHead(view: View) {
        findViewById<FrameLayout>(R.id.fl_head_container).addView(view)
    }

    protected fun addFooter(view: View) {
        findViewById<FrameLayout>(R.id.fl_footer_container).addView(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGestureDetector() {
        // Shared by the listener callbacks for one gesture and reset on each down event.
        var isFling = false
        var isCollapseEdge = false
        val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent?): Boolean {
                isFling = false
                // Chooses which fling direction counts: more than half collapsed means only an
                // upward fling acts. With totalOffset 300 the threshold is 150 (integer division).
                isCollapseEdge = this@OcrBaseCollapseView.translationY > totalOffset / 2
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                // Ignores further fling reports once one has already toggled the state in this
                // gesture.
                if (isFling) {
                    return true
                }



                     if (isCollapseEdge) {
                    if (velocityY < 0) {
                        val vc = ViewConfiguration.get(context)
                        // Requires twice the system minimum fling speed, so slow drags do not
                        // toggle the state.
                        if (-velocityY > vc.scaledMinimumFlingVelocity * 2) {
                            isFling = true
                            collapseFooter(false, true)
                            return true
                        }
                    }
                } else {
                    if (velocityY > 0) {
                        val vc = ViewConfiguration.get(context)
                        if (velocityY > vc.scaledMinimumFlingVelocity * 2) {
                            isFling = true
                            collapseFooter(true, true)
                            return true
                        }
                    }
                }

                return false
            }
        })


        // Always returns true, so the head and footer consume the whole touch stream and the
        // detector receives the events that follow the down event.
        val onTouchListener = View.OnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            true
        }

        findViewById<FrameLayout>(R.id.ll_head).setOnTouchListener(onTouchListener)
        findViewById<FrameLayout>(R.id.fl_footer_container).setOnTouchListener(onTouchListener)

    }

    /**
     * Public setter that the ObjectAnimator finds through the property name
     * footerCollapseProgress, so renaming it breaks the animation.
     */
    fun setFooterCollapseProgress(footerCollapseProgress: Int) {

        // Skips updates before the initial state is applied; collapseFooter sets isFooterCollapse
        // before calling here.
        val isCollapsed = isFooterCollapse ?: return

        this.footerCollapseProgress = footerCollapseProgress
        // Progress 50 with totalOffset 300 gives translationY 150 and an arrow rotation of 90
        // degrees.
        translationY = totalOffset * footerCollapseProgress / 100f
        findViewById<ImageView>(R.id.iv_expand).rotation = 180 * (footerCollapseProgress / 100f)
        onFooterCollapseProgress(isCollapsed, footerCollapseProgress)
    }

    fun collapseFooter(isCollapse: Boolean, byAnimator: Boolean) {

        // The first call only stores the requested state and posts the real apply, which reuses
        // this call's byAnimator value.
        if (initCollapsed == null) {
            initCollapsed = false
            defaultCollapsed = isCollapse
            post {
                initCollapsed = true
                collapseFooter(defaultCollapsed, byAnimator)
            }
            return
        }

        // Calls made before the posted runnable runs only replace the pending state.
        if (initCollapsed == false) {
            defaultCollapsed = isCollapse
            return
        }

        // Requests for the current state are dropped, so onFooterCollapse fires once per change.
        if (isFooterCollapse == isCollapse) {
            return
        }

        // The subclass is told before the state and the progress change.
        onFooterCollapse(isCollapse)

        isFooterCollapse = isCollapse
        animation.cancel()
        // Without animation the progress jumps straight to its end value.
        if (!byAnimator) {
            if (isCollapse) {
                setFooterCollapseProgress(100)
            } else {
                setFooterCollapseProgress(0)
            }
            return
        }

        if (isCollapse) {
            animation.propertyName = "footerCollapseProgress"
            animation.setDuration(200)
            animation.setTarget(this@OcrBaseCollapseView)
            // Starts from the current progress, so reversing mid-animation continues from where
            // the view is.
            animation.setIntValues(footerCollapseProgress, 100)
            animation.interpolator = AccelerateInterpolator()
            animation.start()
        } else {
            animation.propertyName = "footerCollapseProgress"
            animation.setDuration(200)
            animation.setTarget(this@OcrBaseCollapseView)
            animation.setIntValues(footerCollapseProgress, 0)
            animation.interpolator = DecelerateInterpolator()
            animation.start()
        }
    }


    /**
     * Hook called once per state change, before any motion starts; empty by default.
     */
    open fun onFooterCollapse(isCollapse: Boolean) {
    }

    /**
     * Called for every progress step with the target state and the current progress from 0 to 100.
     */
    abstract fun onFooterCollapseProgress(isCollapsing: Boolean, footerCollapseProgress: Int)
}
