/*
 * Draws a dimmed overlay across the whole view with a clear window shaped by a width:height ratio,
 * and optionally corner brackets, side ticks and corner images around that window. setRadio stores
 * the ratio, and onSizeChanged combines it with the view size to build an OCR_CameraRectInfo. That
 * rect is kept in cameraRectInfo for onDraw and passed to the listener set by
 * setCameraRectChangeListener. onDraw paints nothing until a size change has produced the rect,
 * and the rect is only recomputed on a size change, so the ratio should be set before layout.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.screen.PxScaleCore
import com.lorvavik.ui.resouces.skin.SkinResource
import kotlin.math.min

class OCR_AnswerShadeLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    val TAG = OCR_AnswerShadeLayout::class.java.simpleName

    //宽,高
    private var baseWidth = 1

    /**
     * Both ratio parts start at 1, so the window is square until setRadio is called.
     */
    private var baseHeight = 1

    //中间四边形的最小宽度
    private val shadeMinWidth = PxScaleCore.getScaleWidth(10)
    /**
     * At least this much is kept free above and below the window (twice in total), before
     * midRectOffsetY shifts it.
     */
    private val shadeMinHeight = PxScaleCore.getScaleWidth(84)

    //中间四边形的向上偏移量。
    private var midRectOffsetY = PxScaleCore.getScaleWidth(-34)
    /**
     * Gap between a bracket's inset corner and the corner image drawn there.
     */
    private val logoMargin = PxScaleCore.getScaleWidth(8)
    private val lineWidth = PxScaleCore.getScaleWidth(2)
    /**
     * Length of each bracket arm; lineWidth above is its stroke thickness.
     */
    private val lineLength = PxScaleCore.getScaleWidth(24)
    /**
     * Used as both stroke width and length of the side ticks, so each tick is a square.
     */
    private val centerLineLength = PxScaleCore.getScaleWidth(8)

    private var showLogo = false
    /**
     * Shared by both shade passes; drawShade switches its xfermode to CLEAR and back within one
     * call.
     */
    private val shadePaint = Paint().apply {
        color = Color.parseColor("#99000000")
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    /**
     * Colour for brackets and side ticks; drawLogo changes its stroke width for each group of
     * lines.
     */
    private val textPaint = Paint().apply {
        color = SkinResource.getColor(R.string.skin_c1)
        isAntiAlias = true
    }

    /**
     * When null, drawLogo draws lines only.
     */
    private var logoBitmap: Bitmap? = null

    /**
     * Null until the first onSizeChanged, and onDraw draws nothing while it is null.
     */
    private var cameraRectInfo: OCR_CameraRectInfo? = null
    private var onCameraRectChange: ((OCR_CameraRectInfo) -> Unit)? = null

    /**
     * Parses a value such as "3:4" into the two ratio parts; input without a colon or with
     * non-integer parts throws. The window itself is rebuilt only in onSizeChanged, when the size
     * changes.
     */
    fun setRadio(radio: String) {
        val list = radio.split(":")
        this.baseWidth = list[0].toInt()
        this.baseHeight = list[1].toInt()

        requestLayout()
        invalidate()
    }

    /**
     * Receives each rect built in onSizeChanged; a listener set after the last size change is not
     * called with the current rect.
     */
    fun setCameraRectChangeListener(onCameraRectChange: ((OCR_CameraRectInfo) -> Unit)?) {
        this.onCameraRectChange = onCameraRectChange
    }

    fun showLogo(show: Boolean) {
        // Redraws only when the flag actually changes.
        if (showLogo != show) {
            showLogo = show
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val parentWidth = w.toFloat()
        val parentHeight = h.toFloat();

        // Counts the whole width units that fit after both margins. Example with a 1080 px width,
        // 10 px margin and ratio 3:4: 1060 % 3 = 1, so (1080 - 1 - 20) / 3 = 353. A 1920 px height
        // with an 84 px margin gives 1752 % 4 = 0, so (1920 - 0 - 168) / 4 = 438.
        val unitWidth = (parentWidth - (parentWidth - shadeMinWidth * 2) % baseWidth - shadeMinWidth * 2) / baseWidth
        val unitHeight = (parentHeight - (parentHeight - shadeMinHeight * 2) % baseHeight - shadeMinHeight * 2) / baseHeight
        //缩小倍数，确保更新后的长宽均不超过实际长宽
        val zoomOut = min(unitWidth, unitHeight)
        // With the smaller unit, 353, the window is 353*3 + 0.5 = 1059.5 wide and 353*4 + 0.5 =
        // 1412.5 high.
        val finalMidRectWidth = (zoomOut * baseWidth) + 0.5f
        val finalMidRectHeight = (zoomOut * baseHeight) + 0.5f

        // Continuing the example, startX = (1080 - 1059.5) / 2 + 0.5 = 10.75. With an offset of
        // -34, startY = (1920 - 1412.5) / 2 + 0.5 - 34 = 220.25, so the window sits 34 px above
        // centre.
        val finalMidRectStartX = (parentWidth - finalMidRectWidth) / 2 + 0.5f
        val finalMidRectStartY = (parentHeight - finalMidRectHeight) / 2 + 0.5f + midRectOffsetY

        val ocrCameraRectInfo = OCR_CameraRectInfo().apply {
            startXWithParent = finalMidRectStartX
            startYWithParent = finalMidRectStartY
            width = finalMidRectWidth
            height = finalMidRectHeight
            this.parentWidth = parentWidth
            this.parentHeight = parentHeight
            offsetY = midRectOffsetY.toFloat()
        }
        saveCameraRectInfo(ocrCameraRectInfo)
        dispatchCameraRectChangeEvent(ocrCameraRectInfo)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The view's own width and height are passed, so the shade covers the whole view and not
        // just the rect.
        cameraRectInfo?.let {
            drawShade(
                canvas, width, height,
                it.startXWithParent, it.startYWithParent,
                it.width, it.height,
            )
            if (showLogo) {
                drawLogo(
                    canvas, width, height,
                    it.startXWithParent, it.startYWithParent,
                    it.width, it.height,
                )
            }
        }
    }

    /**
     * 绘制四周阴影，中间透明
     * @param finalMidRectWidth 中间四边形宽度
     * @param finalMidRectHeight 中间四边形高度
     */
    private fun drawShade(
        canvas: Canvas,
        width: Int, height: Int,
        finalMidRectStartX: Float,
        finalMidRectStartY: Float,
        finalMidRectWidth: Float,
        finalMidRectHeight: Float,
    ) {
        // A full-size offscreen bitmap is created on every draw. CLEAR then erases pixels only in
        // this bitmap, so the hole shows whatever lies behind the view rather than wiping the
        // view's canvas.
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        bitmapCanvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            shadePaint
        )
        shadePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        bitmapCanvas.save()
        bitmapCanvas.translate(finalMidRectStartX, finalMidRectStartY)
        bitmapCanvas.drawRect(
            0f,
            0f,
            finalMidRectWidth,
            finalMidRectHeight,
            shadePaint
        )
        bitmapCanvas.restore()
        // Must be reset because shadePaint is reused: left on CLEAR, the next frame's full fill
        // would erase instead of dim.
        shadePaint.xfermode = null
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun drawLogo(
        canvas: Canvas,
        width: Int, height: Int,
        finalMidRectStartX: Float,
        finalMidRectStartY: Float,
        finalMidRectWidth: Float,
        finalMidRectHeight: Float,
    ) {
        // Integer half of the stroke, so a 2 px line gives 1. Vertical arms are inset by it so
        // their stroke stays inside the window edge, while the +half - half terms put horizontal
        // arms' outer ends on the border.
        val halfLineWidth = lineWidth / 2
        textPaint.strokeWidth = lineWidth.toFloat()
        // 左上
        canvas.drawLine(
            finalMidRectStartX + halfLineWidth - halfLineWidth,
            finalMidRectStartY + halfLineWidth - halfLineWidth,
            finalMidRectStartX + halfLineWidth + lineLength,
            finalMidRectStartY + halfLineWidth,
            textPaint
        )
        canvas.drawLine(
            finalMidRectStartX + halfLineWidth,
            finalMidRectStartY + halfLineWidth,
            finalMidRectStartX + halfLineWidth,
            finalMidRectStartY + halfLineWidth + lineLength,
            textPaint
        )
        // 右上
        canvas.drawLine(
            finalMidRectStartX + finalMidRectWidth - halfLineWidth + halfLineWidth,
            finalMidRectStartY + halfLineWidth,
            finalMidRectStartX + finalMidRectWidth - halfLineWidth - lineLength + halfLineWidth,
            finalMidRectStartY + halfLineWidth,
            textPaint
        )
        canvas.drawLine(
            finalMidRectStartX + finalMidRectWidth - halfLineWidth,
            finalMidRectStartY + halfLineWidth,
            finalMidRectStartX + finalMidRectWidth - halfLineWidth,
            finalMidRectStartY + halfLineWidth + lineLength,
            textPaint
        )
        // 右下
        canvas.drawLine(
            finalMidRectStartX + finalMidRectWidth - halfLineWidth + halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth,
            finalMidRectStartX + finalMidRectWidth - halfLineWidth - lineLength + halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth,
            textPaint
        )
        canvas.drawLine(
            finalMidRectStartX + finalMidRectWidth - halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth,
            finalMidRectStartX + finalMidRectWidth - halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth - lineLength,
            textPaint
        )
        // 左下
        canvas.drawLine(
            finalMidRectStartX + halfLineWidth - halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth,
            finalMidRectStartX + halfLineWidth + lineLength - halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth,
            textPaint
        )
        canvas.drawLine(
            finalMidRectStartX + halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth,
            finalMidRectStartX + halfLineWidth,
            finalMidRectStartY + finalMidRectHeight - halfLineWidth - lineLength,
            textPaint
        )

        // 左
        textPaint.strokeWidth = centerLineLength.toFloat()
        // Stroke width equals length, so each side tick is a centerLineLength square, centred
        // vertically and touching the left or right border.
        canvas.drawLine(
            finalMidRectStartX + (centerLineLength / 2),
            finalMidRectStartY + finalMidRectHeight / 2 - (centerLineLength / 2),
            finalMidRectStartX + (centerLineLength / 2),
            finalMidRectStartY + finalMidRectHeight / 2 + (centerLineLength / 2),
            textPaint
        )
        //右
        canvas.drawLine(
            finalMidRectStartX + finalMidRectWidth - (centerLineLength / 2),
            finalMidRectStartY + finalMidRectHeight / 2 - (centerLineLength / 2),
            finalMidRectStartX + finalMidRectWidth - (centerLineLength / 2),
            finalMidRectStartY + finalMidRectHeight / 2 + (centerLineLength / 2),
            textPaint
        )
        // Each copy sits logoMargin inside the inset corner. On the right and bottom it is shifted
        // back by its own width or height so it stays inside the window.
        logoBitmap?.let {
            val bitmapLogoWidth = it.width
            val bitmapLogoHeight = it.height
            //左上
            canvas.drawBitmap(
                it,
                finalMidRectStartX + halfLineWidth + logoMargin,
                finalMidRectStartY + halfLineWidth + logoMargin,
                null
            )
            //右上
            canvas.drawBitmap(
                it,
                finalMidRectStartX + finalMidRectWidth - halfLineWidth - logoMargin - bitmapLogoWidth,
                finalMidRectStartY + halfLineWidth + logoMargin,
                null
            )
            //右下
            canvas.drawBitmap(
                it,
                finalMidRectStartX + finalMidRectWidth - halfLineWidth - logoMargin - bitmapLogoWidth,
                finalMidRectStartY + finalMidRectHeight - halfLineWidth - logoMargin - bitmapLogoHeight,
                null
            )
            //左下
            canvas.drawBitmap(
                it,
                finalMidRectStartX + halfLineWidth + logoMargin,
                finalMidRectStartY + finalMidRectHeight - halfLineWidth - logoMargin - bitmapLogoHeight,
                null
            )
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private fun dispatchCameraRectChangeEvent(ocrCameraRectInfo: OCR_CameraRectInfo) {
        onCameraRectChange?.invoke(ocrCameraRectInfo)

    }

    private fun saveCameraRectInfo(ocrRectInfo: OCR_CameraRectInfo) {
        cameraRectInfo = ocrRectInfo
    }

}
