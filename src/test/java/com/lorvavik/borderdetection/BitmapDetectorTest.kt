/*
 * Runs BitmapDetector.bitmapPretreatment on drawn photos with native graphics, so real pixels are
 * read. Twenty lines of black text on white give code 17. A flat gray image gives 18 and still
 * returns its bitmap. No photo gives 19.
 */
package com.lorvavik.borderdetection

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapDetectorTest {

    /**
     * JUnit makes a new instance for each test, so buildImageDetector runs again before every
     * test.
     */
    private val detector = BitmapDetector.getInstance().apply {
        buildImageDetector(RuntimeEnvironment.getApplication(), true)
    }

    @Test
    fun sharpHomeworkPhoto_isClear() {
        val photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(photo)
        canvas.drawColor(Color.WHITE)
        val ink = Paint().apply { color = Color.BLACK; textSize = 22f }
        // The baselines run from y=40 to 40+19×29=591, all inside the 640-pixel height.
        for (line in 0 until 20) canvas.drawText("${line + 1}. 3 + ${line * 7} = ${3 + line * 7}", 30f, 40f + line * 29, ink)

        val result = detector.bitmapPretreatment(BitmapDetector.ALBUM, photo, false)

        assertEquals(17, result.code)
        assertNotNull(result.bitmap)
    }

    @Test
    fun blurredPhoto_isRejectedWithItsBitmap() {
        val photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        // Every pixel is the same gray, with no text drawn.
        Canvas(photo).drawColor(Color.rgb(200, 200, 200))

        val result = detector.bitmapPretreatment(BitmapDetector.ALBUM, photo, false)

        assertEquals(18, result.code)
        assertNotNull(result.bitmap)
    }

    @Test
    fun missingPhoto_isCode19() {
        assertEquals(19, detector.bitmapPretreatment(null).code)
    }
}
