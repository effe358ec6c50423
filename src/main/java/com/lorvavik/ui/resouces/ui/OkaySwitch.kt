/*
 * A hand-drawn toggle switch made of a rounded track and a round knob that slides between its
 * ends, with the track color blending from the closed to the open skin color. One fraction,
 * buttonTransXPercent in 0..1, drives both the knob position and the track color. Dragging changes
 * it directly, while setState, toggle and touch release move it toward the stored state through
 * toTarget. Click and long-click listeners and performClick throw, so changes are reported through
 * onStateChangedListener.
 */
package com.lorvavik.ui.resouces.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource

/**
 * 开关
 * 1. 必须指定固定的宽高值, 且宽度要大于高度
 * 2. 不支持单独修改样式
 */
class OkaySwitch : View {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 禁止外部使用
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        setOnClickListener_2(listener)
    }

    /**
     * 禁止外部使用
     */
    @Suppress("UNUSED_PARAMETER")
    fun setOnClickListener_2(l: OnClickListener?): Nothing =
        throw IllegalStateException("不支持setOnClickListener, 请使用onStateChangedListener")

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        setOnLongClickListener_2(listener)
    }

    @Suppress("UNUSED_PARAMETER")
    fun setOnLongClickListener_2(l: OnLongClickListener?): Nothing =
        throw IllegalStateException("不支持setOnLongClickListener")

    private val argbEvaluator = ArgbEvaluator()

    private val rectF = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val buttonPadding = SkinContext.dp2px(1)
    private var buttonTransAnim: ValueAnimator? = null
    private var buttonTransXPercent = 0f
    private var lastTouchX = 0f
    private var downX = 0f
    private var downY = 0f
    private var isClick = false
    private var stateOpen = false
    private var touchSlop = 0

    fun interface OnStateChanged {
        fun onChanged(stateOpen: Boolean)
    }

    var onStateChangedListener: OnStateChanged? = null

    fun isStateOpen() = stateOpen

    fun setState(open: Boolean, callback: Boolean = true, anim: Boolean = true) {
        // Setting the current state again returns early, so no animation restarts and the listener
        // is not called twice.
        if (stateOpen == open) {
            return
        }
        stateOpen = open
        toTarget(anim)
        if (callback) {
            callbackListener()
        }
    }

    /**
     * 切换
     * @param anim      是否显示动画效果
     * @param callback  是否触发回调
     */
    fun toggle(anim: Boolean = true, callback: Boolean = true) {
        setState(!stateOpen, callback, anim)
    }

    private fun callbackListener() = onStateChangedListener?.onChanged(stateOpen)

    protected val bgOpenColor: Int
        get() = SkinResource.getColor(R.string.skin_c1)
    protected val bgCloseColor: Int
        get() = SkinResource.getColor(R.string.skin_c6)
    protected val buttonColor: Int
        get() = SkinResource.getColor(R.string.skin_c2)


    /**
     * 宽高必须为固定值, 且宽度要大于高度
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fixed sizes are required: MATCH_PARENT (-1) and WRAP_CONTENT (-2) are below 1 and throw,
        // as does a width not greater than the height.
        if (layoutParams.width < 1 || layoutParams.height < 1) {
            throw IllegalStateException("必须指定固定的宽高值")
        } else if (layoutParams.width <= layoutParams.height) {
            throw IllegalStateException("宽度要大于高度")
        }
    }

    private fun cancelAnim() {
        // Listeners are removed before cancel so a cancelled animator cannot push a stale value
        // into buttonTransXPercent.
        buttonTransAnim?.removeAllListeners()
        buttonTransAnim?.removeAllUpdateListeners()
        buttonTransAnim?.cancel()
        buttonTransAnim = null
    }

    private fun toTarget(anim: Boolean) {
        cancelAnim()
        if (anim) {
            // The animation starts from wherever the knob is now, so after a partial drag the
            // remaining distance still takes the full 230 ms.
            buttonTransAnim = ValueAnimator.ofFloat(
                buttonTransXPercent,
                if (stateOpen) 1f else 0f
            )
                .setDuration(230).apply {
                    addUpdateListener { animator -> buttonTransXPercent = animator.animatedValue as Float;invalidate() }
                }
            buttonTransAnim?.start()
        } else {
            buttonTransXPercent = if (stateOpen) 1f else 0f
            invalidate()
        }
    }

    /**
     * 禁止外部使用
     */
    override fun performClick(): Boolean = throw IllegalStateException("不支持performClick")

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The touch slop is read on the first event and cached.
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stopping any running animation lets a new drag start from the knob's current
                // position.
                cancelAnim()
                downX = event.rawX;downY = event.rawY;lastTouchX = event.rawX;isClick = true
            }
            MotionEvent.ACTION_MOVE -> {
                val nowTouchX = event.rawX;val nowTouchY = event.rawY
                val dx = nowTouchX - lastTouchX
                val dX = Math.abs(nowTouchX - downX);val dY = Math.abs(nowTouchY - downY)
                lastTouchX = nowTouchX
                if (dX > touchSlop || dY > touchSlop) {
                    isClick = false
                }
                val dteX = dx / width
                // Drag is scaled by 1.5 relative to width: on a 100px wide switch a 20px move adds
                // 0.3, then the value is clamped to 0..1.
                buttonTransXPercent += dteX * 1.5f
                if (buttonTransXPercent > 1f) {
                    buttonTransXPercent = 1f
                } else if (buttonTransXPercent < 0f) {
                    buttonTransXPercent = 0f
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // Movement past the slop makes the gesture a drag. A drag released past the middle
                // ends open: if already open the knob only animates back to 1, otherwise toggle
                // fires the callback. Below the middle the same applies toward closed.
                when {
                    isClick -> toggle(true, true)
                    buttonTransXPercent > 0.5f -> if (stateOpen) toTarget(true) else toggle(true, true)
                    else -> if (stateOpen) toggle(true, true) else toTarget(true)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture snaps the knob back to the stored state, with no animation
                // and no callback.
                toTarget(false)
            }
        }
        return true
    }

    /**
     * At 0 this yields the closed color and at 1 the open color, blending the ARGB channels in
     * between.
     */
    private fun getColorByButtonTransX(): Int =
        argbEvaluator.evaluate(buttonTransXPercent, bgCloseColor, bgOpenColor) as Int

    override fun onDraw(canvas: Canvas) {
        paint.color = getColorByButtonTransX()
        rectF.left = 0f
        rectF.top = 0f
        rectF.right = width.toFloat()
        rectF.bottom = height.toFloat()
        canvas.drawRoundRect(rectF, height.toFloat(), height.toFloat(), paint)
        // The knob fills the height minus padding on both sides: with height 30 and padding 2 the
        // radius is 13, and its center travels from x = 15 to width - 15.
        val buttonRadio = (height - buttonPadding * 2) / 2f
        val buttonCenterX = buttonRadio + buttonPadding
        val targetX = width - buttonCenterX
        paint.color = buttonColor
        val buttonCy = (height / 2f)
        canvas.drawCircle(
            buttonCenterX + (targetX - buttonCenterX) * buttonTransXPercent,
            buttonCy,
            buttonRadio,
            paint
        )
    }

}
