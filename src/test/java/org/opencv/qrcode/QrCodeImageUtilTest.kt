/*
 * Loads OpenCV, draws a QR code with 4-pixel modules at (100, 40) on a white 600 by 800 page, and
 * calls QrCodeImageUtil.findQRCodeAndCut on it. The qrCodeMat of the returned location must
 * decode, through OpenCV's own QRCodeDetector, to the text that was written, which shows that the
 * cut holds the whole code. Native graphics mode makes the drawn pixels real.
 */
package org.opencv.qrcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.opencv.objdetect.QRCodeDetector
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeImageUtilTest {

    @Test
    fun findQRCodeAndCut_cutsASquareCodeFromTheTopOfThePage() {
        OpenCVLoader.initDebug()
        // A page with a QR code of 4-pixel modules at its top left; its located box is exactly square.
        val page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(page)
        canvas.drawColor(Color.WHITE)
        // Width and height 0 give the writer's smallest matrix, one bit per module plus its quiet
        // margin.
        val qr = QRCodeWriter().encode("sheet-2026-42", BarcodeFormat.QR_CODE, 0, 0)
        val black = Paint().apply { color = Color.BLACK }
        for (y in 0 until qr.height) for (x in 0 until qr.width) {
            // Matrix cell (x, y) becomes the 4 px square from (100 + 4x, 40 + 4y); for example,
            // cell (2, 1) covers x 108 to 112 and y 44 to 48.
            if (qr.get(x, y)) canvas.drawRect(100f + x * 4, 40f + y * 4, 100f + (x + 1) * 4, 40f + (y + 1) * 4, black)
        }

        val location = QrCodeImageUtil.findQRCodeAndCut(page)

        assertNotNull(location)
        // detectAndDecode returns an empty string when it finds no code, so a partial cut fails
        // the equality.
        assertEquals("sheet-2026-42", QRCodeDetector().detectAndDecode(location!!.qrCodeMat))
    }
}
