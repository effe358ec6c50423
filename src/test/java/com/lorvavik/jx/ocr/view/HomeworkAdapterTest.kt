/*
 * Checks HomeworkAdapter's single selection and its divider rule. After selecting homework 2 by
 * id, the second row's mark is set and the first row's earlier mark is cleared. The last row hides
 * its divider while the one before it shows it. Rows are created and bound by hand against a plain
 * parent, with no RecyclerView.
 */
package com.lorvavik.jx.ocr.view

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeworkAdapterTest {

    @Test
    fun selectingOneHomework_clearsTheOthers_andTheLastRowHidesItsDivider() {
        val adapter = HomeworkAdapter()
        adapter.context = RuntimeEnvironment.getApplication()
        adapter.setOnItemClick { }
        adapter.list += (1L..3L).map { id ->
            OCR_HomeworkResponse.Item().apply { publishId = id; publishName = "作业$id" }
        }
        // Item 1 starts selected, so the test sees updateSelectById clear an earlier choice, not
        // just set a new one.
        adapter.list[0].isSelected = true

        // Ids 1 to 3 sit at positions 0 to 2, so id 2 is position 1.
        adapter.updateSelectById(2L)

        val parent = FrameLayout(adapter.context)
        val rows = (0..2).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        assertFalse(rows[0].findViewById<View>(R.id.iv_select).isSelected)
        assertTrue(rows[1].findViewById<View>(R.id.iv_select).isSelected)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.line).visibility)
        // INVISIBLE rather than GONE: the last row's divider keeps its space.
        assertEquals(View.INVISIBLE, rows[2].findViewById<View>(R.id.line).visibility)
    }
}
