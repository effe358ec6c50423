/*
 * Draws four questions of four rounded bubbles, fills one bubble per question, and passes the
 * sheet to ScantronOperator.findBlackOval after loading OpenCV with initDebug. The returned bitmap
 * is probed just above and below every bubble for pixels the drawn marks left transparent. Each
 * question must show exactly its filled option. Native graphics mode makes the Canvas drawing
 * produce real pixels.
 */
package org.opencv.pretreatment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScantronOperatorTest {

    /**
     * Bubbles are 46 by 36 px boxes spaced 90 px across and 80 px down from (80, 60); question 1,
     * option 2 gives left 260, top 140, right 306, bottom 176.
     */
    private fun oval(question: Int, option: Int) =
        RectF(80f + option * 90, 60f + question * 80, 80f + option * 90 + 46, 60f + question * 80 + 36)

    /**
     * Pixels that the ellipse of a read mark covers: every bubble gets its box drawn, a read mark
     * also its fitted ellipse, which reaches past the box above and below the bubble's middle.
     * (The marks are drawn without alpha, so they come out transparent.)
     */
    private fun ellipsePixels(bitmap: Bitmap, bubble: RectF): Int {
        var count = 0
        val middle = bubble.centerX().toInt()
        // Four rows of 17 columns around the centre give up to 68 probed pixels per bubble, and a
        // single transparent one counts the bubble as read.
        for (y in listOf(bubble.top.toInt() - 6, bubble.top.toInt() - 5, bubble.bottom.toInt() + 5, bubble.bottom.toInt() + 6)) {
            for (x in middle - 8..middle + 8) if (Color.alpha(bitmap.getPixel(x, y)) == 0) count++
        }
        return count
    }

    @Test
    fun findBlackOval_marksTheFilledOptionsOfTheAnswerSheet() {
        OpenCVLoader.initDebug()
        // Four questions, options A-D as rounded bubbles; the answers filled in are B, D, A, C.
        val answers = intArrayOf(1, 3, 0, 2)
        val sheet = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(sheet)
        canvas.drawColor(Color.WHITE)
        val outline = Paint().apply { color = Color.BLACK; style = Paint.Style.STROKE; strokeWidth = 3f; isAntiAlias = true }
        val filled = Paint().apply { color = Color.BLACK; style = Paint.Style.FILL; isAntiAlias = true }
        for (question in answers.indices) for (option in 0 until 4) {
            canvas.drawRoundRect(oval(question, option), 14f, 14f, if (answers[question] == option) filled else outline)
        }

        val marked = ScantronOperator.findBlackOval(sheet, 0.0)

        for (question in answers.indices) {
            // Lists every option of the question whose ellipse pixels show, so a stray extra mark,
            // or a missing one, makes the list differ from the single answer.
            val read = (0 until 4).filter { ellipsePixels(marked, oval(question, it)) > 0 }
            assertEquals("question ${question + 1}", listOf(answers[question]), read)
        }
    }
}
