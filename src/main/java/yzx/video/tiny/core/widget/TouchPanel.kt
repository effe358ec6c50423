/*
 * Turns touches into tap, double-tap and drag callbacks for registered listeners.
 * dispatchTouchEvent records the finger-down state and the last action before onTouchEvent feeds
 * the GestureDetector. onTouchEvent then calls checkSlideTouchUpEvent, which sends onSlidingUp
 * after a drag ends and clears the state. Each drag locks to one axis on its first scroll.
 */
package yzx.video.tiny.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * 轻触板，用于处理手势事件
 */
open class TouchPanel(context: Context?, attr: AttributeSet? = null) : View(context, attr) {

    /**
     * A set, so registering the same listener twice has no extra effect.
     */
    private val listeners = hashSetOf<TouchPanelEvent>()
    /**
     * Reused point passed to listeners; (-1,-1) means no active gesture.
     */
    private val downPoi = PointF(-1f, -1f)
    private val gestureDetector: GestureDetector

    /**
     * 是否正在水平方向滑动
     */
    private var inHorizontalSlide: Boolean = false

    /**
     * 是否正在垂直方向滑动
     */
    private var inVerticalSlide: Boolean = false

    /**
     * 是否有手指正按在屏幕上
     */
    private var touching: Boolean = false

    /**
     * 是否已经产生了滑动
     */
    private var sliding: Boolean = false

    /**
     * 上一次触摸事件的action，用于区分[MotionEvent.ACTION_CANCEL]与[MotionEvent.ACTION_UP]
     */
    private var lastTouchAction: Int? = null

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onShowPress(e: MotionEvent) {}

            override fun onSingleTapUp(e: MotionEvent): Boolean = true

            override fun onScroll(m1: MotionEvent?, m2: MotionEvent, xDistance: Float, yDistance: Float): Boolean {
                sliding = true
                // Listeners get the gesture's start point, not the current finger position.
                downPoi.set(m1!!.x, m1.y)
                // The axis is fixed on the first scroll by the larger delta; e.g. distances (-12,
                // 3) lock horizontal and listeners get +12, a move to the right.
                if (inHorizontalSlide) {
                    listeners.forEach { it.onSlidingHorizontal(downPoi, -xDistance) }
                } else if (inVerticalSlide) {
                    listeners.forEach { it.onSlidingVertical(downPoi, -yDistance) }
                } else if (abs(xDistance) > abs(yDistance)) {
                    inHorizontalSlide = true
                    listeners.forEach { it.onSlidingHorizontal(downPoi, -xDistance) }
                } else {
                    inVerticalSlide = true
                    listeners.forEach { it.onSlidingVertical(downPoi, -yDistance) }
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {}

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

        })
        gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            // Called only once the double-tap window passes without a second tap, so a double tap
            // does not also produce a click.
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                downPoi.set(event.x, event.y)
                listeners.forEach { it.onClick(downPoi) }
                return true
            }

            override fun onDoubleTap(event: MotionEvent): Boolean {
                downPoi.set(event.x, event.y)
                listeners.forEach { it.onDoubleClick(downPoi) }
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean = false

        })
    }

    fun addOnTouchEventListener(l: TouchPanelEvent) {
        listeners.add(l)
    }

    private fun resetState() {
        inHorizontalSlide = false
        inVerticalSlide = false
        touching = false
        sliding = false
        downPoi.set(-1f, -1f)
    }

    /**
     * 是否需要进行手指抬起事件的广播
     */
    private fun checkSlideTouchUpEvent() {
        // Only after the finger lifts or the gesture is cancelled does this reset; plain taps
        // yield no onSlidingUp because sliding stays false.
        if (!touching) {
            // Read before resetState clears it.
            val dragging = sliding
            resetState()
            if (dragging)
                // True when the gesture ended with ACTION_CANCEL rather than ACTION_UP.
                listeners.forEach { it.onSlidingUp(lastTouchAction?.equals(MotionEvent.ACTION_CANCEL) == true) }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Other actions, such as secondary-pointer ones, keep the previous value.
        touching = when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> true

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> false

            else -> touching
        }
        lastTouchAction = event.action
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        checkSlideTouchUpEvent()
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true
    }
}
