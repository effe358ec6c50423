package org.opencv.pretreatment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapPretreatmentTest {

    /** A photographed answer sheet: a tilted white page with a QR code, on a dark table. */
    private fun photographedSheet(qrText: String): Bitmap {
        val photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(photo)
        canvas.drawColor(Color.rgb(40, 40, 40))
        val page = Path().apply {
            moveTo(80f, 60f); lineTo(530f, 90f); lineTo(560f, 740f); lineTo(50f, 710f); close()
        }
        canvas.drawPath(page, Paint().apply { color = Color.WHITE; isAntiAlias = true })
        val qr = QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 0, 0)
        val module = 5f
        val black = Paint().apply { color = Color.BLACK }
        for (y in 0 until qr.height) for (x in 0 until qr.width) {
            if (qr.get(x, y)) canvas.drawRect(360 + x * module, 130 + y * module, 360 + (x + 1) * module, 130 + (y + 1) * module, black)
        }
        for (line in 0 until 10) canvas.drawRect(120f, 330f + line * 35, 480f, 336f + line * 35, black)
        return photo
    }

    private fun brightness(bitmap: Bitmap, x: Int, y: Int): Int {
        val p = bitmap.getPixel(x, y)
        return (Color.red(p) + Color.green(p) + Color.blue(p)) / 3
    }

    @Test
    fun imagePretreatment_findsThePageCorrectsItAndReadsItsQrCode() {
        val pretreatment = BitmapPretreatment.getInstance(RuntimeEnvironment.getApplication())

        val result = pretreatment.imagePretreatment(photographedSheet("sheet-2026-42"), false)

        assertEquals("sheet-2026-42", result.qr_code)
        val page = result.bitmap
        // The page was warped onto the whole picture: the dark table is gone from its corners.
        for ((x, y) in listOf(8 to 8, page.width - 9 to 8, 8 to page.height - 9, page.width - 9 to page.height - 9)) {
            assertTrue("corner $x,$y is ${brightness(page, x, y)}", brightness(page, x, y) > 200)
        }
    }

    /** Four marks with centres on the picture's half lines, or two in one quarter, are judged without a crash. */
    @Test
    fun stretchVerdict_judgesMarksOnAHalfLineOrTwoInOneQuarter() {
        val picture = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        fun marks(vararg centres: Pair<Int, Int>) = centres.map { (x, y) -> RectF(x - 10f, y - 10f, x + 10f, y + 10f) }
        // A tilted square with two corners on the half lines: every corner is right.
        assertFalse(StretchVerdict.bitmapIsStretch(marks(100 to 200, 400 to 100, 500 to 400, 200 to 500), picture))
        // Two marks in the top-left quarter leave the bottom-left corner without a mark.
        assertTrue(StretchVerdict.bitmapIsStretch(marks(100 to 100, 200 to 150, 700 to 100, 700 to 700), picture))
    }
}
