/*
 * Calls ParentObservatoryUtil's list builders directly on a bare RecyclerView and
 * SmartRefreshLayout, with no activity or server. Each test checks the adapter they install: its
 * row count, its view types and the insert and remove notices it sends. The search-page builder
 * takes true for a first page and false for a page appended to it. The lesson builders are a
 * first-page call followed by makeKnowledgeLessonListMore on the same list, so the second call
 * works on the adapter the first one installed.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData
import com.lorvavik.jx.libmiddle.base.DoubleCallback
import com.lorvavik.jx.libmiddle.base.SingleCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentObservatoryUtilTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aSearchPageShorterThanTwentyPointsEndsWithTheNoMoreRow() {
        val list = RecyclerView(context)
        // Three default points, fewer than the twenty of a full page.
        val points = MutableList(3) { KnowledgePointData() }

        ParentObservatoryUtil.setKnowledgeSearchPageKList(list, SmartRefreshLayout(context), points, true)

        assertEquals(4, list.adapter!!.itemCount)
        // The row after the three points, at index 3, has view type 1, the no-more row.
        assertEquals(1, list.adapter!!.getItemViewType(3))
    }

    @Test
    fun aSecondSearchPageIsReportedAsAllItsRows() {
        val list = RecyclerView(context)
        val refreshLayout = SmartRefreshLayout(context)
        // A full first page of twenty, so the appended page starts at position 20.
        ParentObservatoryUtil.setKnowledgeSearchPageKList(list, refreshLayout, MutableList(20) { KnowledgePointData() }, true)
        val inserted = mutableListOf<Pair<Int, Int>>()
        // Registered after the first page, so only the notices of the appended page are recorded.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        })

        ParentObservatoryUtil.setKnowledgeSearchPageKList(list, refreshLayout, MutableList(20) { KnowledgePointData() }, false)

        // Exactly one notice: twenty rows inserted at position 20, after the first page's rows,
        // rather than a full data-set change.
        assertEquals(listOf(20 to 20), inserted)
    }

    /**
     * The test passes only if an empty page throws IllegalStateException.
     */
    @Test(expected = IllegalStateException::class)
    fun anEmptySearchPageIsRefused() {
        ParentObservatoryUtil.setKnowledgeSearchPageKList(
            RecyclerView(context), SmartRefreshLayout(context), mutableListOf(), true
        )
    }

    @Test
    fun aKnowledgePointWithoutLessonsShowsTheHeadAndTheEmptyRow() {
        val list = RecyclerView(context)

        // Arguments are the list, the refresh layout, the point, a percentage text, an empty
        // lesson list and two callbacks that do nothing.
        ParentObservatoryUtil.makeKnowledgeLessonListFirstPage(
            list, SmartRefreshLayout(context), KnowledgePointData(), "80%", mutableListOf<LessonData>(),
            SingleCallback<String> { }, DoubleCallback<Int, LessonData> { _, _ -> }
        )

        val adapter = list.adapter as ParentObservatoryUtil.Companion.PKnowledgeLessonListAdapter
        // With no lessons, two rows remain: the head and the empty row.
        assertEquals(2, adapter.itemCount)
        assertEquals(adapter.type_head, adapter.getItemViewType(0))
        assertEquals(adapter.type_empty, adapter.getItemViewType(1))
    }

    @Test
    fun lessonsLoadedAfterTheEmptyRowAreReportedAsTakingItsPlace() {
        val list = RecyclerView(context)
        val refreshLayout = SmartRefreshLayout(context)
        ParentObservatoryUtil.makeKnowledgeLessonListFirstPage(
            list, refreshLayout, KnowledgePointData(), "80%", mutableListOf<LessonData>(),
            SingleCallback<String> { }, DoubleCallback<Int, LessonData> { _, _ -> }
        )
        val reported = mutableListOf<String>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only inserts and removes are recorded; change notices are not part of the expected
            // sequence.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { reported += "inserted $positionStart+$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { reported += "removed $positionStart+$itemCount" }
        })

        // Three lessons go into a list whose only rows are the head and the empty row, so the
        // first lesson lands at position 1, right after the head.
        ParentObservatoryUtil.makeKnowledgeLessonListMore(list, refreshLayout, MutableList(3) { LessonData() })

        // The empty row goes; the three lessons and the no-more row come in its place.
        assertEquals(listOf("removed 1+1", "inserted 1+4"), reported)
    }
}
