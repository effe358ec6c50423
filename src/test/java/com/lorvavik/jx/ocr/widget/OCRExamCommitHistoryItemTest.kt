/*
 * Tests OCRExamCommitHistoryItem: how it binds a failed history record to its labels and overlay,
 * and how its texts are laid out inside the cell size the item sets for itself.
 */
package com.lorvavik.jx.ocr.widget

import android.app.Application
import android.view.View
import android.widget.TextView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRExamCommitHistoryResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCRExamCommitHistoryItemTest {

    @Test
    fun invalidPhoto_showsTheServersReasonOverADarkerLayer() {
        val item = OCRExamCommitHistoryItem(RuntimeEnvironment.getApplication())
        val record = OCRExamCommitHistoryResponse.Item().apply {
            // Status 2 together with desc is the case that shows the server's reason text and dims
            // the overlay, as the assertions below check.
            status = 2
            desc = "未识别到试卷"
            subject_name = "数学"
            // The time is a string of epoch seconds; 1600000000 seconds falls in 2020 in every
            // time zone, so the year check does not depend on the machine's zone.
            create_time = "1600000000"
        }

        item.setData(record)

        assertEquals("图片无效", item.findViewById<TextView>(R.id.stateText)!!.text.toString())
        assertEquals("未识别到试卷", item.findViewById<TextView>(R.id.failedText)!!.text.toString())
        assertEquals(0.5f, item.findViewById<android.view.View>(R.id.layer)!!.alpha)
        assertEquals("所属学科: 数学", item.findViewById<TextView>(R.id.subjectText)!!.text.toString())
        // Epoch seconds are shown as a date.
        assertEquals(true, item.findViewById<TextView>(R.id.timeText)!!.text.startsWith("拍传时间: 2020"))
    }

    @Test
    fun inItsGridCell_theTextsStandUnderThePicture() {
        val item = OCRExamCommitHistoryItem(RuntimeEnvironment.getApplication())
        // The item carries its own layout params from construction, which give the grid cell's
        // size before the item has a parent.
        val cell = item.layoutParams
        // Measuring EXACTLY at the cell's size and then laying out gives the child views the
        // widths they would have in the grid.
        item.measure(View.MeasureSpec.makeMeasureSpec(cell.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(cell.height, View.MeasureSpec.EXACTLY))
        item.layout(0, 0, cell.width, cell.height)

        val picture = item.findViewById<View>(R.id.image)
        val subject = item.findViewById<TextView>(R.id.subjectText)
        // The subject text is at least as wide as the picture, which holds when the texts sit
        // below the picture and not beside it.
        assertTrue(subject.width >= picture.width)
    }
}
