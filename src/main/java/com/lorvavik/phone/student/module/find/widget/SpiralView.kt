/*
 * Draws up to eight keys as coloured balls in fixed slots over a spiral background, each with a
 * name label, and runs a chained animation that promotes a tapped ball into the main slot. A tap
 * is mapped back to unscaled coordinates and hit-tested against the slot rectangles; a hit on any
 * slot other than 0 sets isMainKeyChanging and starts the chain. The chain runs in order: scale
 * reset, hide the other balls, move the selected ball, wait for new data, then two fade-ins and
 * finishAnimation. While the chain runs, touches are swallowed and data passed to
 * setMagicMirrorKeys is held in newKInfos until the move step has finished.
 */
package com.lorvavik.phone.student.module.find.widget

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
import com.lorvavik.phone.student.module.find.R
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKey
import kotlin.math.roundToLong

class SpiralView :View{


    /**
     * Loaded once on first draw; drawNormal stretches it to the whole view and, during a key
     * change, fades it with otherAlpha.
     */
    private val spiralDrawable:Drawable?by lazy {

        ResourcesCompat.getDrawable(resources,R.mipmap.spiral_bg,null)
    }

    /**
     * These factors must be declared before ballPositions, ballSizes and the paddings, because
     * those initializers call toScaleX/toScaleY and read these fields in declaration order.
     */
    private val scalex: Float = ScreenUtils.getInstance(context)?.horizaontalScale.value()
    private val scaley: Float = ScreenUtils.getInstance(context)?.verticalScale.value()


    /**
     * Top-left corners of the eight slots in unscaled units; slot 0 holds the main key and
     * kInfos[i] is drawn in slot i.
     */
    private val ballPositions = arrayOf(
        Point(toScaleX(127), toScaleY(450)), Point(toScaleX(229), toScaleY(390)),
        Point(toScaleX(133), toScaleY(333)), Point(toScaleX(233), toScaleY(278)),
        Point(toScaleX(196), toScaleY(212)), Point(toScaleX(72), toScaleY(187)),
        Point(toScaleX(139), toScaleY(97)), Point(toScaleX(265), toScaleY(80))
    )

    /**
     * Slot 0 is twice the size of the others; all sizes use the X factor, so the rectangles built
     * from them are square.
     */
    private val ballSizes = arrayOf(
        toScaleX(80),toScaleX(40),toScaleX(40),toScaleX(40),toScaleX(40),toScaleX(40),toScaleX(40),toScaleX(40)
    )

    /**
     * Indexed directly by MagicMirrorKey.color; drawNormal sends any color outside 0..5 to index
     * 0.
     */
    private val ballDrawableIds = arrayOf(
        R.mipmap.spiral_white,//0
        R.mipmap.spiral_green,//1
        R.mipmap.spiral_pink,//2
        R.mipmap.spiral_yellow,//3
        R.mipmap.spiral_red,//4
        R.mipmap.spiral_blue//5
    )

    private val ballDrawables by lazy {
        ballDrawableIds.map {
            var drawable = ResourcesCompat.getDrawable(resources, it, null)
            drawable
        }.toTypedArray()
    }

    /**
     * Square rect per slot from position and size, e.g. with both factors at 1 slot 0 becomes
     * Rect(127, 450, 207, 530). Entries are mutable: the move animation shifts one of them in
     * place and resetSelectedBallRect copies the saved original back.
     */
    private val ballRects = Array(8) {
        val size = ballSizes[it]
        val p = ballPositions[it]
        logD("ballPositions :$p")
        val x = p.x
        val y = p.y
        Rect(x,y,x+size,y+size)

    }

    /**
     * Current keys in slot order, never longer than eight after setMagicMirrorKeys; index 0 is the
     * main key.
     */
    private var kInfos: List<MagicMirrorKey> = listOf()

    private val scaleMin: Float = 1f
    private val scaleMax: Float = 3f
    /**
     * Current zoom, read by convertCoordinateToNoScaled and getScaleDuration; the change chain
     * animates it back to scaleMin.
     */
    private var scale: Float = 1f

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Returning true on down lets the detector go on to report the single tap.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            //点击坐标换算回未缩放时的坐标后再判断点中了哪个球
            val point = convertCoordinateToNoScaled(e.x, e.y)
            // indexOfFirst gives -1 when no slot contains the point; the indices check below
            // rejects that case and taps on slots that have no key.
            val index = ballRects.indexOfFirst { it.contains(point.x.toInt(), point.y.toInt()) }
            if (index !in kInfos.indices) {
                return false
            }
            // The listener is told about every hit, including the main key; onPointCLicked then
            // ignores index 0.
            onPointClickedListener?.onClick(index, kInfos[index])
            onPointCLicked(index)
            return true
        }
    })

    /**
     * Shared by the main label and the other labels; drawNormal resets color, size and alpha
     * before each label, so the values set here only hold until the first draw.
     */
    private val textPaint = TextPaint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#646871")
        textSize = AndroidUtils.dp2px(11f).toFloat()
    }


    /**
     * Fill of the label pill; its color is set again for each label in drawNormal.
     */
    private val rcPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#80FFFFFF")
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    /**
     * Padding and corner radius of the larger main-key label; the three fields after these are the
     * same for the smaller labels.
     */
    private val mainKeyTextPadding_X = toScaleX(17)
    private val mainKeyTextPadding_Y = toScaleY(7)
    private val mainKeyTextRectRadius = toScaleX(20).toFloat()

    private val KeyTextPadding_X = toScaleX(10)
    private val KeyTextPadding_Y = toScaleY(5)
    private val KeyTextRectRadius = toScaleX(10).toFloat()

    /**tips*/
    private var tipTextPaint = TextPaint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.WHITE
        textSize = AndroidUtils.dp2px(12f).toFloat()
    }

    private val tipPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }

    private val tipArrowPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }

    constructor(context: Context):super(context){}
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr){}

    /**
     * Offset subtracted in convertCoordinateToNoScaled; both stay 0 unless changed elsewhere.
     */
    private var translateX = 0f
    private var translateY = 0f

    /**
     * Set by onPointCLicked and cleared only by finishAnimation; while true, touches are consumed
     * and new key lists are buffered.
     */
    var isMainKeyChanging = false
    /**
     * Slot being promoted, or -1 when no change is running.
     */
    private var mainKeyChangingIndex = -1
    /**
     * Duration of a scale reset from scaleMax; getScaleDuration scales it down for smaller zooms.
     */
    private val scaleAnimationDurationMax: Long = 1000

    private val hideExceptSelectedKeyAnimationDuration: Long = 300

    var isLongPressScaleEnable = true
    private var isOnLongPressScale = false
    private var lastX = 0f
    private var lastY = 0f

    var isDoubleTapScaleEnable = false

    /**
     * Fade levels used during a change: mainKeyAlpha for slot 0, selectedAlpha for the promoted
     * slot, otherAlpha for every other ball, the background and all labels; each returns to 255 in
     * finishAnimation.
     */
    private var textAlpha = 255
    private var mainKeyAlpha = 255
    private var otherAlpha = 255
    private var hideExceptSelectedKeyAnimation: ValueAnimator? = null
    private var changeSelectedKeyToMainKeyAnimation: AnimatorSet? = null

    private val changeSelectedKeyToMainKeyAnimationDuration: Long = 1200

    /**
     * Key list received during a change; applied by checkIsNewDataAvailable or resetAnimation.
     */
    private var newKInfos: List<MagicMirrorKey>? = null

    /**
     * Copy of the promoted slot's rect before it moved, so resetSelectedBallRect can put it back;
     * empty when nothing is saved.
     */
    private var selectedKeyRect = Rect()
    private var selectedAlpha = 255

    private var mainKeyChangeScaleAnimation: ValueAnimator? = null

    private val showMainKeyNameAnimationDuration: Long = 500
    private var showMainKeyNameAnimation: ValueAnimator? = null

    private val showExceptMainKeyAnimationDuration: Long = 500
    private var showExceptMainKeyAnimation: ValueAnimator? = null

    /**
     * True once the move step has ended with no buffered data, so the next setMagicMirrorKeys call
     * resumes the chain.
     */
    private var isWaitNewDataAvailable = false

    private fun drawNormal(canvas: Canvas) {

        // Saving and restoring in finally keeps canvas state from leaking even if a draw call
        // throws.
        val layer = canvas.save()
        try {

            spiralDrawable?.setBounds(0, 0, width, height)
            spiralDrawable?.setAlpha(if (isMainKeyChanging) otherAlpha else 255)
            spiralDrawable?.draw(canvas)

            var bottomX = -1f
            var bottomY = -1f

            kInfos.forEachIndexed { index, bean ->
                val bd = ballDrawables[if (bean.color >5 ||bean.color<0){0}else{bean.color}]
                bd?.run {
                    // Outside a change every ball is fully opaque; during one, slot 0, the
                    // promoted slot and the rest fade independently.
                    alpha = if(isMainKeyChanging) {
                        if (index == 0) {
                            mainKeyAlpha
                        } else if (index == mainKeyChangingIndex) {
                            selectedAlpha
                        } else {
                            otherAlpha
                        }
                    } else {
                        255
                    }
                    setBounds(ballRects[index])
                    draw(canvas)
                    logD("x: ${ballRects[index].exactCenterX()} --- y: ${ballRects[index].exactCenterY()}")

                    val curTextAlpha = if (isMainKeyChanging) otherAlpha else 255
                    // Looks for the first non-main ball whose color is neither 1 nor 5, and only
                    // when the main key's color is 1 or 5; the -1 sentinels keep the first match.
                    if(bean.color != 1 && bean.color != 5 && index>0){


                        if(bottomX<0 && bottomY<0 && (kInfos[0].color == 1 || kInfos[0].color == 5)){
                            bottomX = ballRects[index].exactCenterX()
                            // bounds here are ballRects[index] from setBounds above, so this is
                            // the ball's top edge, e.g. rect top 390 and size 40 give centre 410
                            // minus 20 = 390.
                            bottomY = bounds.exactCenterY()-ballSizes[index]/2
                        }
                    }
                    if (index == 0 ) {
                        textPaint.apply {
                            // textPaint.color is written through the outer name, while alpha
                            // inside apply is the paint's own; both end up on textPaint.
                            textPaint.color = Color.parseColor("#FF871F")
                            textPaint.textSize = AndroidUtils.dp2px(15f).toFloat()
                            alpha = curTextAlpha
                        }
                        rcPaint.apply {
                            color = Color.parseColor("#B3FFFFFF")
                            alpha = curTextAlpha
                        }

                        strokePaint.alpha = curTextAlpha

                        // The baseline is put at the ball's bottom edge (centre plus half the
                        // size).
                        drawMainKeyTextWithCenterPoint(
                            canvas,
                            ballRects[index].exactCenterX(),
                            bounds.exactCenterY()+ballSizes[index]/2,
                            subKName(bean.skname)
                        )


                    } else {
                        rcPaint.apply {
                            color = Color.parseColor("#80FFFFFF")
                        }
                        textPaint.apply {
                            textPaint.color = Color.parseColor("#646871")
                            textPaint.textSize = AndroidUtils.dp2px(11f).toFloat()
                            alpha = curTextAlpha
                        }
                        rcPaint.alpha = curTextAlpha
                        strokePaint.alpha = curTextAlpha

                        // Passes the bottom edge as centerY; drawTextWithCenterPoint moves the
                        // label further down from there.
                        drawTextWithCenterPoint(
                            canvas,
                            ballRects[index].exactCenterX(),
                            bounds.exactCenterY()+ballSizes[index]/2,
                            subKName(bean.skname)
                        )
                    }
                }
            }

            // Drawn only when an anchor was found; both values stay -1 otherwise.
            if(bottomX > 0 && bottomY>0){
                drawLearnTip(canvas, bottomX, bottomY)
            }

        } finally {
            canvas.restoreToCount(layer)
        }


    }

    /**
     * Truncates toward zero, e.g. 127 with a factor of 1.5 gives 190.
     */
    internal fun toScaleX(dp: Int): Int {
        return (dp * scalex).toInt()
    }

    internal fun toScaleY(dp: Int): Int {
        return (dp * scaley).toInt()
    }

    interface OnPointClickedListener {
        fun onClick(index: Int, magicMirrorKey: MagicMirrorKey)

        /**
         * Default that forwards to onClick, so implementers only write onClick.
         */
        fun invoke(index: Int, magicMirrorKey: MagicMirrorKey) {
            onClick(index, magicMirrorKey)
        }
    }

    /**
     * 点的点击监听
     */
    private var onPointClickedListener: OnPointClickedListener? = null

    fun setOnPointClickedListener(onPointClickedListener: OnPointClickedListener?) {
        this.onPointClickedListener = onPointClickedListener
    }

    /**
     * Third step of the chain: grows and moves the promoted ball from its slot onto slot 0 over
     * 1200 ms.
     */
    private fun startChangeSelectedKeyToMainKeyAnimation() {
        if (ballRects.indices.contains(mainKeyChangingIndex)) {
            val kRect = ballRects[mainKeyChangingIndex]
            // Keeps the original rect because the animators below edit the live ballRects entry.
            selectedKeyRect.set(kRect)
            val mk = ballRects[0]
            // The three animators run together and each reads the rect as the others left it, so
            // left, top and size stay in step on each frame.
            val animatorX = ValueAnimator.ofInt(kRect.left, mk.left).apply {
                addUpdateListener {
                    kRect.offsetTo((it.animatedValue as Int),kRect.top)
                    invalidate()
                }
            }
            val animatorY = ValueAnimator.ofInt(kRect.top, mk.top).apply {
                addUpdateListener {
                    kRect.offsetTo(kRect.left,(it.animatedValue as Int))
                    invalidate()
                }
            }

            val animatorSize = ValueAnimator.ofInt(kRect.width(), mk.width()).apply {
                addUpdateListener {
                    val size = (it.animatedValue as Int)
                    // Keeps the left and top just set by the move animators and grows right and
                    // bottom, so the rect stays square.
                    kRect.set(kRect.left, kRect.top, kRect.left + size, kRect.top + size)
                    invalidate()
                }
            }
            changeSelectedKeyToMainKeyAnimation =
                AnimatorSet().apply {
                    duration = changeSelectedKeyToMainKeyAnimationDuration
                    playTogether(animatorX, animatorY, animatorSize)
                }.apply {
                    addListener(object : Animator.AnimatorListener {

                        override fun onAnimationEnd(animator: Animator) {
                            // Swaps in buffered data or marks that the chain is waiting for it.
                            checkIsNewDataAvailable()
                        }

                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationRepeat(animator: Animator) {

                        }

                        override fun onAnimationStart(animator: Animator) {

                        }

                    })
                }.apply { start() }

        } else {
            // Taken when the stored index has no slot; applies any buffered data and ends the
            // change at once.
            resetAnimation() //点击越界
        }
    }

    /**
     * Second step: fades slot 0, the other balls, the background and the labels from 255 to 0 over
     * 300 ms while the promoted ball keeps selectedAlpha at 255.
     */
    private fun startHideExceptSelectedKeyAnimation() {
        hideExceptSelectedKeyAnimation = ValueAnimator.ofInt(255, 0).apply {
            duration = hideExceptSelectedKeyAnimationDuration
            addUpdateListener {
                val alpha = (it.animatedValue as Int)
                otherAlpha = alpha
                textAlpha = alpha
                mainKeyAlpha = alpha
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animator: Animator) {
                    startChangeSelectedKeyToMainKeyAnimation()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }

            })
            start()
        }
    }

    /**
     * First step: animates scale from its current value back to scaleMin, then hides everything
     * but the promoted ball.
     */
    private fun startMainKeyChangeScaleAnimation() {
        mainKeyChangeScaleAnimation = ValueAnimator.ofFloat(scale, scaleMin).apply {
            // With scale already at scaleMin this is 0 ms, so the next step begins almost at once.
            duration = getScaleDuration()
            addUpdateListener {
                scale = (it.animatedValue as Float)
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animator: Animator) {
                    startHideExceptSelectedKeyAnimation()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }

            })

            start()
        }
    }

    /**
     * Last fade: raises otherAlpha and selectedAlpha from 0 to 255 over 500 ms, then
     * finishAnimation clears the change state.
     */
    private fun startShowExceptMainKeyAnimation() {
        showExceptMainKeyAnimation = ValueAnimator.ofInt(0, 255).apply {
            duration = showExceptMainKeyAnimationDuration
            addUpdateListener {
                val alpha = (it.animatedValue as Int)
                otherAlpha = alpha
                selectedAlpha = alpha
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animator: Animator) {
                    finishAnimation()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }

            })
            start()
        }
    }

    /**
     * Animates textAlpha from 0 to 255 over 500 ms, then starts the final fade-in.
     */
    private fun startShowMainKeyNameAnimation() {

        showMainKeyNameAnimation = ValueAnimator.ofInt(0, 255).apply {
            duration = showMainKeyNameAnimationDuration
            addUpdateListener {
                textAlpha = (it.animatedValue as Int)
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animator: Animator) {
                    startShowExceptMainKeyAnimation()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }

            })
            start()
        }

    }

    /**
     * @param x <= getWidth()
     * @param y <= getHeight()
     */
    internal fun convertCoordinateToNoScaled(x: Float, y: Float): PointF {
        //将当前点的坐标转换成未缩放时的坐标
        val pointF = PointF()
        // Size of the visible region in unscaled units; e.g. width 400 at scale 2 gives 200.
        val scaleWidth = width / scale
        val scaleHeight = height.toFloat() / scale //缩放后的宽高

        //上下左右边的剪切部分
        val left = translateX / scale
        val top = translateY / scale
        // Unscaled left edge of the visible region, centred and shifted by the translation; with
        // width 400, scale 2 and no translation this is 100.
        val left0: Float = (width - scaleWidth) / 2f - left
        val top0: Float = (height - scaleHeight) / 2f - top
        // Kotlin indexed assignment calls PointF.set(x, y); the width term reduces to scaleWidth,
        // so with the numbers above a tap at x=200 maps to 100 + 0.5 * 200 = 200, and at scale 1
        // every point maps to itself.
        pointF[left0 + x / width * (left0 + scaleWidth - left0)] =
            top0 + y / height * (top0 + scaleHeight - top0)
        return pointF
    }

    fun setMagicMirrorKeys(kInfos: List<MagicMirrorKey>) {
        // Cut to eight because there are only eight slots; a shorter list leaves the remaining
        // slots empty and not clickable.
        val kInfos = kInfos.run {
            val limit = 8
            if(this.size>limit) subList(0,limit) else this
        }
        // During a change the list is held back; if the move step already finished and is waiting,
        // the chain continues immediately.
        if (isMainKeyChanging) {
            newKInfos = kInfos
            if (isWaitNewDataAvailable) {
                checkIsNewDataAvailable()
            }
        } else {
            this.kInfos = kInfos
            // Undoes hideLearnTip so the tip can show again for the new keys.
            resetLearnTipAlpha()
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Consumes every event while a change runs, so no second tap can restart the chain midway.
        if (isMainKeyChanging) {
            return true
        }

        var superResult = gestureDetector.onTouchEvent(event)
        if (superResult) {
            return true
        }

        // An up event ends a long-press scale, if one is active, and is consumed.
        if (event.actionMasked == MotionEvent.ACTION_UP) {

            if (isOnLongPressScale) {
                isOnLongPressScale = false

                return true
            }
        }
        return superResult
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawNormal(canvas)
    }

    private fun drawMainKeyTextWithCenterPoint(
        canvas: Canvas,
        centerX: Float,
        baselineY: Float,
        text: String
    ) {

        // Text is drawn from its left edge at centerX minus half its width, which centres it; the
        // pill extends the padding past both ends.
        val textWidth = textPaint.measureText(text)
        val textHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        // The pill spans half a text height above the baseline to the padding below it.
        val rcRecF = RectF(
            centerX - textWidth / 2 - mainKeyTextPadding_X,
            baselineY - textHeight / 2 - mainKeyTextPadding_Y,
            centerX + textWidth / 2 + mainKeyTextPadding_X,
            baselineY + mainKeyTextPadding_Y
        )
        canvas.drawRoundRect(rcRecF, mainKeyTextRectRadius, mainKeyTextRectRadius, rcPaint)
        canvas.drawRoundRect(rcRecF, mainKeyTextRectRadius, mainKeyTextRectRadius, strokePaint)

        canvas.drawText(text, centerX - textWidth / 2, baselineY, textPaint)

    }

    private fun drawTextWithCenterPoint(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        text: String
    ) {

        val textHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        // Places the baseline as if the text were centred on centerY, then lowers it by 8 scaled
        // units plus the padding, so the label sits below the ball.
        val baselineY = centerY + textHeight / 2 - textPaint.fontMetrics.bottom+toScaleY(8) + KeyTextPadding_Y

        val textWidth = textPaint.measureText(text)
        val textHeight2 = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        // Top of the pill: half a text height and the padding above the baseline.
        val baselineY2 = baselineY - textHeight2 / 2 - KeyTextPadding_Y

        val rcRecF = RectF(
            centerX - textWidth / 2 - KeyTextPadding_X,
            baselineY2,
            centerX + textWidth / 2 + KeyTextPadding_X,
            baselineY + KeyTextPadding_Y
        )
        canvas.drawRoundRect(rcRecF, KeyTextRectRadius, KeyTextRectRadius, rcPaint)
        canvas.drawRoundRect(rcRecF,KeyTextRectRadius,KeyTextRectRadius, strokePaint)

        canvas.drawText(text, centerX - textWidth / 2, baselineY, textPaint)

    }

    /**
     * Makes the tip invisible without removing it; the next setMagicMirrorKeys outside a change or
     * finishAnimation makes it visible again.
     */
    fun hideLearnTip(){
        tipArrowPaint.alpha = 0
        tipPaint.alpha = 0
        tipTextPaint.alpha = 0
        invalidate()
    }
    private fun resetLearnTipAlpha(){
        tipArrowPaint.alpha = 255
        tipPaint.alpha = 255
        tipTextPaint.alpha = 255
    }
    /**
     * Draws a gradient bubble with a downward arrow whose tip lies just above the anchor point;
     * the default text is used because drawNormal passes none.
     */
    private fun drawLearnTip(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        text: String = "点击开始智慧学习之旅吧"
    ) {
        val textHeight = tipTextPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        // The baseline sits above centerY, so the whole bubble stays above the ball it points at.
        val baselineY = centerY - textHeight / 2 - tipTextPaint.fontMetrics.bottom- toScaleY(3)

        val textWidth = tipTextPaint.measureText(text)
        val textHeight2 = tipTextPaint.fontMetrics.bottom - tipTextPaint.fontMetrics.top
        val baselineY2 = baselineY - textHeight2 / 2 -  toScaleY(8)

        val padding= 0+ toScaleY(8)
        val paddingX = toScaleX(8)
        val rcRecF = RectF(
            centerX - textWidth / 2 - paddingX,
            baselineY2,
            centerX + textWidth / 2 + paddingX,
            baselineY + padding
        )

        // One gradient across the bubble's box is given to both the bubble and the arrow so their
        // colors match where they meet.
        val shader = LinearGradient(centerX - textWidth / 2 - paddingX,baselineY2,centerX + textWidth / 2 + paddingX,baselineY + padding,
            Color.parseColor("#FF591F"),Color.parseColor("#FF871F"),
            Shader.TileMode.REPEAT);
        tipPaint.shader = shader
        tipArrowPaint.shader = shader
        //箭头
        val path = Path()
        // Triangle whose base lies on the bubble's bottom edge, 14 scaled units wide, with its
        // apex 7 scaled units below it.
        path.moveTo(centerX, baselineY + padding + toScaleY(7))
        path.lineTo(centerX - toScaleX(7), baselineY + padding)
        path.lineTo(centerX + toScaleX(7), baselineY + padding)
        path.close()
        canvas.drawPath(path, tipArrowPaint)


        canvas.drawRoundRect(rcRecF, toScaleX(20).toFloat(), toScaleX(20).toFloat(), tipPaint)
        canvas.drawText(text, centerX - textWidth / 2, baselineY, tipTextPaint)

    }


    /**
     * Entry point of the change chain; a tap on slot 0 is ignored, which the listener has already
     * been told about.
     */
    internal fun onPointCLicked(index: Int) {
        if(index<=0){ //主key或越界不处理
            return
        }
        isMainKeyChanging = true

        mainKeyChangingIndex = index

        startMainKeyChangeAnimation()

    }

    private fun startMainKeyChangeAnimation() {
        startMainKeyChangeScaleAnimation()
    }

    private fun getScaleDuration(): Long {
        // e.g. scale 2 gives (2-1)/(3-1)=0.5, so 500 ms; scale 3 gives 1000 ms.
        val percent = (scale - scaleMin) / (scaleMax - scaleMin)
        return (percent * scaleAnimationDurationMax).roundToLong()
    }

    /**
     * Run when the move step ends and when new data comes in during a change; without buffered
     * data it only sets the waiting flag.
     */
    private fun checkIsNewDataAvailable() {
        newKInfos?.run {
            isWaitNewDataAvailable = false
            kInfos = this
            mainKeyAlpha = 255 //切换新数组时才赋值255,否则会提前显示
            // Hides the promoted slot, whose ball now shows the new data, until the final fade-in.
            selectedAlpha = 0

            newKInfos = null //置空
            // Restores the moved slot's rect from the saved copy before that copy is cleared on
            // the next line.
            resetSelectedBallRect()
            selectedKeyRect.setEmpty()
            startShowMainKeyNameAnimation()
        } ?: kotlin.run {
            isWaitNewDataAvailable = true
        }


    }

    /**
     * Ends a change; it does not redraw, so callers that need a refresh invalidate themselves.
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
     * Aborts a change, keeping any buffered data and restoring the moved slot before clearing the
     * state.
     */
    private fun resetAnimation() {

        newKInfos?.run {
            kInfos = this
            newKInfos = null //置空
        }
        resetSelectedBallRect()
        finishAnimation()
        invalidate()
    }

    private fun resetSelectedBallRect() {
        val index = mainKeyChangingIndex
        // Only restores when a copy was saved and the index points to a real slot.
        if (!selectedKeyRect.isEmpty && ballRects.indices.contains(index)) {
            ballRects[index].set(selectedKeyRect)
        }
    }

    private fun subKName(kName: String): String {
        // Shortens the name through StringSplitUtil with a limit of 18 before it is measured and
        // drawn.
        return StringSplitUtil.getInterceptedStr(kName,18)
    }
}
