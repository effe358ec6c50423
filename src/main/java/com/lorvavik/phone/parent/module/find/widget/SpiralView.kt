/*
 * Draws a spiral background with up to eight coloured balls, each with a rounded-rect name label,
 * and runs an animated hand-over when a non-main ball is picked. Layout comes from fixed design
 * coordinates multiplied by two screen scale factors into ballRects, and each key's color picks
 * the ball drawable. Gestures go to a separate listener, and every touch is swallowed while
 * isMainKeyChanging is true. A pick runs this chain: zoom back to scale 1, fade out everything
 * except the picked ball, slide and grow that ball onto slot 0, wait for new keys from
 * setMagicMirrorKeys, fade the main ball's label in, fade the rest in, then clear the state.
 * Pending keys live in newKInfos until that wait point, so a list passed mid-animation never swaps
 * the drawn data early.
 */
package com.lorvavik.phone.parent.module.find.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.lorvavik.phone.app.lib.common.utils.ScreenUtils
import com.lorvavik.phone.app.lib.common.utils.StringSplitUtil
import com.lorvavik.phone.common.api.utils.value
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.parent.module.find.R
import com.lorvavik.phone.parent.module.find.model.bean.MagicMirrorKey
import kotlin.math.roundToLong

class SpiralView : View {

    /**
     * Kotlin runs property initialisers in declaration order, so these two must stay above
     * ballPositions and ballSizes; below them, toScaleX/toScaleY would read the Float default 0f
     * and every rect would collapse to the origin.
     */
    private val scalex: Float = ScreenUtils.getInstance(this.context)?.horizaontalScale.value()
    private val scaley: Float = ScreenUtils.getInstance(this.context)?.verticalScale.value()
    // 小球的坐标位置
    private val ballPositions: Array<Point> = arrayOf(
            Point(toScaleX(127), toScaleY(450)),
            Point(toScaleX(229), toScaleY(390)),
            Point(toScaleX(133), toScaleY(333)),
            Point(toScaleX(233), toScaleY(278)),
            Point(toScaleX(196), toScaleY(212)),
            Point(toScaleX(72), toScaleY(187)),
            Point(toScaleX(139), toScaleY(97)),
            Point(toScaleX(265), toScaleY(80))
    )
    /**
     * Parallel to ballPositions by index: slot 0, the main key, is twice the size of the seven
     * other slots.
     */
    private val ballSizes: Array<Int> = arrayOf(
            toScaleX(80),
            toScaleX(40),
            toScaleX(40),
            toScaleX(40),
            toScaleX(40),
            toScaleX(40),
            toScaleX(40),
            toScaleX(40)
    )
    // 小球的drawable
    val ballDrawableIds: Array<Int> = arrayOf(
            R.mipmap.spiral_white,
            R.mipmap.spiral_green,
            R.mipmap.spiral_pink,
            R.mipmap.spiral_yellow,
            R.mipmap.spiral_red,
            R.mipmap.spiral_blue
    )
    /**
     * Lazy, so the resources are resolved on first draw. The six entries match the 0..5 range that
     * drawNormal clamps each key's color into.
     */
    private val ballDrawables: Array<Drawable?> by lazy {
        Array(ballDrawableIds.size) {
            ResourcesCompat.getDrawable(resources, ballDrawableIds[it], null)
        }
    }
    // 小球的位置
    val ballRects: Array<Rect> = Array(8) {
        // Each slot becomes a square whose top-left corner is the scaled position. For example,
        // with both scales at 1.5, slot 1 is (343, 585) to (403, 645), and slot 0 is 120 px wide.
        val size = ballSizes[it]
        val point = ballPositions[it]
        logD("ballPositions :$point")
        Rect(point.x, point.y, point.x + size, point.y + size)
    }

    private val spiralDrawable: Drawable? by lazy {
        ResourcesCompat.getDrawable(resources, R.mipmap.spiral_bg, null)
    }

    /**
     * Drawn by list index, so position 0 is the main key in slot 0; setMagicMirrorKeys keeps the
     * list at eight entries or fewer so it never runs past ballRects.
     */
    internal var kInfos = emptyList<MagicMirrorKey>()

    var isLongPressScaleEnable = true
    private val scaleMin = 1f
    private val scaleMax = 3f
    internal var isOnLongPressScale = false
    private var scale = 1f
    internal var lastX = 0f
    internal var lastY = 0f
    private var translateX = 0f
    private var translateY = 0f
    var onPointClickedListener: OnPointClickedListener? = null
    var isDoubleTapScaleEnable = false
    var isMainKeyChanging = false
    /**
     * Keys received during an animated change; they are applied only when the move onto slot 0
     * ends, or by resetAnimation.
     */
    private var newKInfos: List<MagicMirrorKey>? = null
    /**
     * True once the move onto slot 0 has finished and no new keys were there yet;
     * setMagicMirrorKeys then resumes the chain itself.
     */
    private var isWaitNewDataAvailable = false
    private val gestureDetector = GestureDetector(context, SpiralViewGestureListener(this))
    private val textPaint = TextPaint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#646871")
        textSize = AndroidUtils.dp2px(11f)
    }
    private val rcPaint = Paint().apply {
        style = Paint.Style.FILL
        color =Color.parseColor("#80FFFFFF")
    }
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    /**
     * Padding and corner radius for the main key's label box, followed by the smaller values used
     * for the other keys' labels.
     */
    private val mainKeyTextPadding_X = toScaleX(17)
    private val mainKeyTextPadding_Y = toScaleY(7)
    private val mainKeyTextRectRadius = toScaleX(20).toFloat()
    private val KeyTextPadding_X = toScaleX(10)
    private val KeyTextPadding_Y = toScaleY(5)
    private val KeyTextRectRadius = toScaleX(10).toFloat()

    private var tipTextPaint = TextPaint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.WHITE
        textSize = AndroidUtils.dp2px(12f)
    }
    private val tipPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }
    private val tipArrowPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }
    /**
     * Slot being promoted during an animated change; -1 means no change is running.
     */
    private var mainKeyChangingIndex = -1
    private val scaleAnimationDurationMax = 1000L
    private var mainKeyChangeScaleAnimation: ValueAnimator? = null
    private var hideExceptSelectedKeyAnimation: ValueAnimator? = null
    private val hideExceptSelectedKeyAnimationDuration = 300L
    /**
     * Alpha values set by the animation chain; drawNormal reads mainKeyAlpha for slot 0,
     * selectedAlpha for the picked slot and otherAlpha for everything else.
     */
    private var textAlpha = 255
    private var mainKeyAlpha = 255
    private var otherAlpha = 255
    private var changeSelectedKeyToMainKeyAnimation: AnimatorSet? = null
    private val changeSelectedKeyToMainKeyAnimationDuration = 1200L
    /**
     * Copy of the picked slot's rect taken before the move animation alters ballRects in place, so
     * the slot can be put back afterwards.
     */
    private var selectedKeyRect = Rect()
    private var showMainKeyNameAnimation: ValueAnimator? = null
    private var selectedAlpha = 255
    private var showExceptMainKeyAnimation: ValueAnimator? = null
    private val showMainKeyNameAnimationDuration = 500L
    private val showExceptMainKeyAnimationDuration = 500L

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defAttr: Int) : super(context, attr, defAttr)

    /**
     * Truncates rather than rounds: 127 with a scale of 1.5 gives 190.
     */
    fun toScaleX(dp:Int):Int{
        return (dp*scalex).toInt()
    }
    fun toScaleY(dp:Int):Int{
        return (dp*scaley).toInt()
    }

    /**
     * Paints the background, then each key's ball and label, and finally at most one learn tip
     * above everything; alphas depend on whether a main-key change is running.
     */
    private fun drawNormal(canvas: Canvas) {

        val saveCount = canvas.save()
        try {
            spiralDrawable?.apply {
                setBounds(0, 0, this@SpiralView.width, this@SpiralView.height)
                // During a change the background fades together with the non-selected balls.
                alpha = if (isMainKeyChanging) {
                    otherAlpha
                } else {
                    255
                }
            }
            spiralDrawable?.draw(canvas)
            var drawLearnTipX = -1f
            var drawLearnTipY = -1f
            kInfos.forEachIndexed { index, magicMirrorKey ->
                var di = magicMirrorKey.color
                // A color outside 0..5 falls back to the first drawable; 7 or -1 both draw as
                // index 0.
                if (di < 0 || di > 5) {
                    di = 0
                }
                ballDrawables[di]?.apply {
                    // Slot 0 and the picked slot get their own alpha so the hide and show steps
                    // can treat them apart from the rest.
                    alpha = if (isMainKeyChanging) {
                        when (index) {
                            0 -> {
                                mainKeyAlpha
                            }
                            mainKeyChangingIndex -> {
                                selectedAlpha
                            }
                            else -> {
                                otherAlpha
                            }
                        }
                    } else {
                        255
                    }
                    setBounds(ballRects[index])
                    draw(canvas)
                    logD("x: ${ballRects[index].exactCenterX()} --- y: ${ballRects[index].exactCenterY()}")
                    // Every label, the main one included, follows otherAlpha during a change.
                    val transperant = if (isMainKeyChanging) {
                        otherAlpha
                    } else {
                        255
                    }
                    // The tip goes only on the first non-main ball whose color is neither 1 nor 5,
                    // and only when the main key's color is 1 or 5; the negative start values make
                    // only the first match stick.
                    if (di != 1 && di != 5) {
                        if (index > 0) {
                            if (drawLearnTipX < 0 && drawLearnTipY < 0 && (kInfos[0].color == 1 || kInfos[0].color == 5)) {
                                drawLearnTipX = ballRects[index].exactCenterX()
                                // bounds was just set to this slot's rect, so this is the ball's
                                // top edge: centre minus half the size.
                                drawLearnTipY = bounds.exactCenterY() - (ballSizes[index] / 2)
                            }
                        }
                    }
                    // textPaint, rcPaint and strokePaint are shared by all balls, so each branch
                    // sets colour, size and alpha again; otherwise slot 0's larger orange style
                    // would carry over to the next label.
                    if (index == 0) {
                        textPaint.apply {
                            color = Color.parseColor("#FF871F")
                            textSize = AndroidUtils.dp2px(15f)
                            alpha = transperant
                        }
                        rcPaint.apply {
                            color = Color.parseColor("#B3FFFFFF")
                            alpha = transperant
                        }
                        strokePaint.apply {
                            alpha = transperant
                        }
                        drawMainKeyTextWithCenterPoint(canvas,ballRects[index].exactCenterX(), bounds.exactCenterY() + (ballSizes[index] / 2), subKName(magicMirrorKey.skname))
                    } else {
                        rcPaint.apply {
                            color = Color.parseColor("#80FFFFFF")
                        }
                        textPaint.apply {
                            color = Color.parseColor("#646871")
                            textSize = AndroidUtils.dp2px(11f)
                            alpha = transperant
                        }
                        rcPaint.apply {
                            alpha = transperant
                        }
                        strokePaint.apply {
                            alpha = transperant
                        }
                        drawTextWithCenterPoint(canvas, ballRects[index].exactCenterX(), bounds.exactCenterY() + (ballSizes[index] / 2), subKName(magicMirrorKey.skname))
                    }
                }
            }
            // Both stay -1 when no ball qualified, and then nothing is drawn.
            if (drawLearnTipX > 0 && drawLearnTipY > 0) {
                drawLearnTip(canvas, drawLearnTipX, drawLearnTipY)
            }
        } finally {
            // Restores the canvas state even if a drawable or text call throws partway.
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Moves and grows the picked slot's rect onto slot 0 over 1200 ms, then checks for pending
     * keys. An index that has no slot ends the change at once through resetAnimation.
     */
    private fun startChangeSelectedKeyToMainKeyAnimation() {
        if (!ballRects.indices.contains(mainKeyChangingIndex)) {
            resetAnimation()
            return
        }
        // This is the live array element, so the three animators change what drawNormal draws;
        // selectedKeyRect keeps the starting copy.
        val selectedRect = ballRects[mainKeyChangingIndex]
        selectedKeyRect.set(selectedRect)
        val mainKeyRect = ballRects[0]
        val translateXAnim = ValueAnimator.ofInt(selectedRect.left, mainKeyRect.left).apply {

            addUpdateListener { animator ->
                selectedRect.offsetTo(animator.animatedValue as Int, selectedRect.top)
                invalidate()
            }
        }
        val translateYAnim = ValueAnimator.ofInt(selectedRect.top, mainKeyRect.top).apply {
            addUpdateListener { animator ->
                selectedRect.offsetTo(selectedRect.left, animator.animatedValue as Int)
                invalidate()
            }
        }
        // Keeps the rect square, growing it from its current top-left corner, so with the default
        // sizes it goes from 40 px to 80 px scaled width.
        val sizeAnimator = ValueAnimator.ofInt(selectedRect.width(), mainKeyRect.width()).apply {
            addUpdateListener { animator ->
                val width = animator.animatedValue as Int
                selectedRect.set(selectedRect.left, selectedRect.top, selectedRect.left + width, selectedRect.top + width)
                invalidate()
            }
        }
        // The set's duration overrides each child's, so all three run in step for 1200 ms.
        changeSelectedKeyToMainKeyAnimation = AnimatorSet().apply {
            duration = changeSelectedKeyToMainKeyAnimationDuration
            playTogether(translateXAnim, translateYAnim, sizeAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    checkIsNewDataAvailable()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }.also {
            it.start()
        }
    }

    /**
     * Fades out everything except the picked ball over 300 ms, from 255 down to 0, then starts the
     * move onto slot 0.
     */
    private fun startHideExceptSelectedKeyAnimation() {
        hideExceptSelectedKeyAnimation = ValueAnimator.ofInt(255, 0).apply {
            duration = hideExceptSelectedKeyAnimationDuration
            addUpdateListener {
                val alpha = it.animatedValue as Int
                otherAlpha = alpha
                textAlpha = alpha
                mainKeyAlpha = alpha
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    startChangeSelectedKeyToMainKeyAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            start()
        }
    }

    /**
     * Returns scale to scaleMin first, so the rest of the chain happens at the unzoomed size.
     */
    private fun startMainKeyChangeScaleAnimation() {
        mainKeyChangeScaleAnimation = ValueAnimator.ofFloat(scale, scaleMin).apply {
            duration = getScaleDuration()
            addUpdateListener {
                scale = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    startHideExceptSelectedKeyAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            start()
        }
    }

    /**
     * Last step: fades the other balls, the labels and the picked slot (now holding new data) back
     * to 255, then clears the change state.
     */
    private fun startShowExceptMainKeyAnimation() {
        showExceptMainKeyAnimation = ValueAnimator.ofInt(0, 255).apply {
            duration = showExceptMainKeyAnimationDuration
            addUpdateListener {
                val alpha = it.animatedValue as Int
                otherAlpha = alpha
                selectedAlpha = alpha
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    finishAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
    }

    /**
     * Runs the 0 to 255 text fade over 500 ms, then moves on to fading the rest back in.
     */
    private fun startShowMainKeyNameAnimation() {
        showMainKeyNameAnimation = ValueAnimator.ofInt(0, 255).apply {
            duration = showMainKeyNameAnimationDuration
            addUpdateListener {
                textAlpha = it.animatedValue as Int
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    startShowExceptMainKeyAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
    }

    // 将Scaled后的坐标转换为未Scaled后的坐标
    fun convertCoordinateToNoScaled(x: Float, y: Float): PointF {
        // Maps a point on the zoomed view back to unzoomed content, zoomed around the view centre
        // and shifted by the translation. For example, with width 400, scale 2 and no translation:
        // noScaledW is 200, x1 is 100, and x 200 maps to 200 while x 0 maps to 100.
        val point = PointF()
        val noScaledW = width / scale
        val noScaledH = height / scale
        val noScaledX = translateX / scale
        val noScaledY = translateY / scale
        val x1 = (width - noScaledW) / 2 - noScaledX
        val y1 = (height - noScaledH) / 2 - noScaledY
        point.set(
                x / width * (noScaledW + x1 - x1) + x1,
                y / height * (noScaledH + y1 - y1) + y1
        )
        return point
    }

    /**
     * Keeps at most eight keys, one per slot; 11 keys become the first 8.
     */
    fun setMagicMirrorKeys(kInfos: List<MagicMirrorKey>) {
        val size = kInfos.size
        val kInfoss = if (size > 8) {
            kInfos.subList(0, 8)
        } else {
            kInfos
        }

        // During a change the list is parked; if the chain is already stuck waiting for data, this
        // call restarts it.
        if (isMainKeyChanging) {
            newKInfos = kInfoss
            if (isWaitNewDataAvailable) {
                checkIsNewDataAvailable()
            }
        } else {
            this.kInfos = kInfoss
            resetLearnTipAlpha()
            invalidate()
        }
    }

    /**
     * Touches are always consumed during a change, so gestures cannot alter scale or start a
     * second change.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (isMainKeyChanging) {
            return true
        }
        var gestureRes = gestureDetector.onTouchEvent(event)
        if (gestureRes) {
            return true
        }
        // An UP that ends a long-press zoom is reported as consumed, and the flag is cleared for
        // the next gesture.
        if (event.actionMasked == MotionEvent.ACTION_UP && isOnLongPressScale) {
            isOnLongPressScale = false
            gestureRes = true
        }
        return gestureRes
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawNormal(canvas)

    }

    /**
     * 以centerPoint为中心绘制字符串
     */
    private fun drawMainKeyTextWithCenterPoint(canvas: Canvas, centerX: Float, baselineY: Float, text: String) {
        // Draws the main key's label with the ball's bottom edge as the text baseline, so the box
        // reaches half a line height plus padding above it and just the padding below.
        var y = baselineY
        val width: Float = textPaint.measureText(text)
        val height = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top // 文字高度


        val kInfoHeightRelatedToText = mainKeyTextPadding_Y
        val kInfoWidthRelatedToText: Float =  width/2
        val rcRect = RectF(
                centerX - kInfoWidthRelatedToText - mainKeyTextPadding_X,
                y - height / 2 - kInfoHeightRelatedToText,
                centerX + kInfoWidthRelatedToText + mainKeyTextPadding_X,
                y + kInfoHeightRelatedToText
        )
        canvas.drawRoundRect(
                rcRect,
                mainKeyTextRectRadius ,
                mainKeyTextRectRadius ,
                rcPaint
        )
        // Same rect drawn twice, first filled and then outlined.
        canvas.drawRoundRect(
                rcRect,
                mainKeyTextRectRadius ,
                mainKeyTextRectRadius ,
                strokePaint
        )
        canvas.drawText(text, centerX - width / 2, y, textPaint)
    }

    /**
     * 以centerPoint为中心绘制字符串
     */
    private fun drawTextWithCenterPoint(canvas: Canvas, centerX: Float, centerY: Float, text: String) {
        // Baseline = centre + half the line height - fontMetrics.bottom + 8 scaled + padding,
        // which puts the label under the ball's bottom edge; the box then spans half a line height
        // plus padding above the baseline and the padding below it.
        var y = 0f
        val height =
            textPaint.fontMetrics.bottom - textPaint.fontMetrics.top // 文字高度
        y = centerY + height / 2

        // 基于实际的Canvas坐标系，以为是相反的，后面+值是画在底部
        y -= textPaint.fontMetrics.bottom
        y += toScaleY(8)
        y += KeyTextPadding_Y

        val width: Float = textPaint.measureText(text)
        val top =
            y - (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 - KeyTextPadding_Y
        val bottom = y + KeyTextPadding_Y
        val rcRect = RectF(
                centerX - width / 2 - KeyTextPadding_X,
                top,
                centerX + width / 2 + KeyTextPadding_X,
                bottom
        )
        canvas.drawRoundRect(
                rcRect,
                KeyTextRectRadius,
                KeyTextRectRadius,
                rcPaint
        )
        canvas.drawRoundRect(
                rcRect,
                KeyTextRectRadius,
                KeyTextRectRadius,
                strokePaint
        )
        canvas.drawText(text, centerX - width / 2, y, textPaint)
    }

    /**
     * Hides the tip only until new keys arrive outside a change or a change finishes, since both
     * restore its alpha.
     */
    fun hideLearnTip() {
        tipArrowPaint.alpha = 0
        tipPaint.alpha = 0
        tipTextPaint.alpha = 0
        invalidate()
    }

    private fun resetLearnTipAlpha() {
        tipArrowPaint.alpha = 255
        tipPaint.alpha = 255
        tipTextPaint.alpha = 255
    }

    /**
     * Centres the tip box above the given point, with the baseline placed about half a line height
     * plus 3 scaled px above it.
     */
    private fun drawLearnTip(canvas: Canvas,centerX: Float, centerY: Float, text: String = "点击开始智慧学习之旅吧") {
        var y = 0f
        var height = tipTextPaint.fontMetrics.bottom - textPaint.fontMetrics.top // 文字高度
        y = centerY - height / 2
        // 基于实际的Canvas坐标系，以为是相反的，后面+值是画在底部
        y -= tipTextPaint.fontMetrics.bottom
        y -= toScaleY(3)
        var width = tipTextPaint.measureText(text)
        height = (tipTextPaint.fontMetrics.bottom - tipTextPaint.fontMetrics.top) // 文字高度
        // 设置tipRect
        val top = y - height / 2 - toScaleY(8)
        val bottom = y + toScaleY(8)
        // Box is the text width plus 8 scaled px each side, and 8 scaled px above and below the
        // text block.
        val tipRect = RectF(centerX - width / 2 - toScaleX(8), top, centerX + width / 2 + toScaleX(8), bottom)

        // 设置shader
        val shader = LinearGradient(
                centerX - width / 2 - toScaleX(8), top,
                centerX + width / 2 + toScaleX(8), bottom,
                Color.parseColor("#FF591F"), Color.parseColor("#FF871F"), Shader.TileMode.REPEAT
        )
        // The same gradient shader is set on the box and the arrow, so they blend as one shape.
        tipPaint.shader = shader
        tipArrowPaint.shader = shader

        // Arrow
        val arrowMidY = bottom + toScaleY(7)
        // Downward triangle, 14 scaled px wide at the box bottom, with its point 7 scaled px
        // lower.
        val arrowTriangle = Path().apply {
            moveTo(centerX, arrowMidY)
            lineTo(centerX - toScaleX(7), bottom)
            lineTo(centerX + toScaleX(7), bottom)
            close()
        }
        // The arrow is drawn first so the rounded box covers its base.
        canvas.drawPath(arrowTriangle, tipArrowPaint)

        canvas.drawRoundRect(tipRect, toScaleX(20).toFloat(), toScaleX(20).toFloat(), tipPaint)
        canvas.drawText(text, centerX - width / 2, y, tipTextPaint)
    }


    /**
     * Index 0 is already the main key, so zero and negatives are ignored. Larger indexes are not
     * checked here; an index with no slot is caught after the fade.
     */
    fun onPointCLicked(index: Int) {
        if (index <= 0) {
            return
        }
        isMainKeyChanging = true
        mainKeyChangingIndex = index
        startMainKeyChangeAnimation()
    }

    private fun startMainKeyChangeAnimation() {
        startMainKeyChangeScaleAnimation()
    }

    /**
     * Linear in how far the zoom is from the minimum: scale 3 gives 1000 ms, scale 2 gives 500 ms,
     * and scale 1 gives 0 ms, so the next step starts at once.
     */
    private fun getScaleDuration(): Long {
        return ((scale - scaleMin) / (scaleMax - scaleMin) * scaleAnimationDurationMax).roundToLong()
    }

    /**
     * The waiting point of the chain: with no keys yet it only raises the flag; otherwise it swaps
     * in the keys and goes on to the show steps.
     */
    private fun checkIsNewDataAvailable() {
        val newData = newKInfos
        if (newData == null) {
            isWaitNewDataAvailable = true
        } else {
            isWaitNewDataAvailable = false
            kInfos = newData
            mainKeyAlpha = 255
            // The main ball shows at once, while the picked slot, now holding a different key,
            // starts hidden and fades in with the others.
            selectedAlpha = 0
            newKInfos = null
            // Must run before setEmpty, because the restore reads selectedKeyRect and skips when
            // it is empty.
            resetSelectedBallRect()
            selectedKeyRect.setEmpty()
            startShowMainKeyNameAnimation()
        }
    }

    /**
     * Clears the change state and all alphas; it does not invalidate, so callers outside the
     * animation chain must do that.
     */
    private fun finishAnimation() {
        isMainKeyChanging = false
        otherAlpha = 255
        mainKeyAlpha = 255
        textAlpha = 255
        selectedAlpha = 255
        mainKeyChangingIndex = -1
        selectedKeyRect.setEmpty()
        resetLearnTipAlpha()
    }

    /**
     * Quick exit path: applies any pending keys, puts the moved slot back, clears state and
     * redraws.
     */
    private fun resetAnimation() {
        if (newKInfos != null) {
            kInfos = newKInfos!!
            newKInfos = null
        }
        resetSelectedBallRect()
        finishAnimation()
        invalidate()
    }

    /**
     * Skipped when no copy was taken or the index has no slot, so calling it twice or with -1 does
     * nothing.
     */
    private fun resetSelectedBallRect() {
        val ki = mainKeyChangingIndex
        if (!selectedKeyRect.isEmpty && ballRects.indices.contains(ki)) {
            ballRects[ki].set(selectedKeyRect)
        }
    }

    /**
     * Label text passes through StringSplitUtil with a limit of 18 before it is drawn.
     */
    private fun subKName(kName: String):String{
        return StringSplitUtil.getInterceptedStr(kName,18)
    }

    interface OnPointClickedListener {
        fun onClick(index: Int, magicMirrorKey: MagicMirrorKey)

        /**
         * Default method that forwards to onClick with the same arguments.
         */
        fun invoke(index: Int, magicMirrorKey: MagicMirrorKey) {
            onClick(index, magicMirrorKey)
        }
    }
}
