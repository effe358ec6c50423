/*
 * Draws OCR_AnswerShadeLayout into a 1080×1920 bitmap after setting a "3:4" window, then reads
 * back alpha at two points. A corner pixel must have alpha 0x99 and a point near the centre must
 * have alpha 0. SkinContext.context is set before the view is built. measure and layout use exact
 * specs, so the view has its full size before draw.
 */
package com.lorvavik.jx.ocr.widget

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OCR_AnswerShadeLayoutTest {

    @Test
    fun theBorderAroundTheWindowIsDimmed_theWindowStaysClear() {
        SkinContext.context = RuntimeEnvironment.getApplication()
        val shade = OCR_AnswerShadeLayout(RuntimeEnvironment.getApplication())
        shade.setRadio("3:4")
        shade.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        shade.layout(0, 0, 1080, 1920)

        val screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        shade.draw(Canvas(screen))

        assertEquals(0x99, Color.alpha(screen.getPixel(2, 2)))
        assertEquals(0, Color.alpha(screen.getPixel(540, 900)))
    }
}
