/*
 * Checks that `ShareAdapter.loadMore` appends a page to a list that is already shown, and reports
 * it as an inserted range. The observer records only inserted and changed ranges as text, so any
 * other kind of notification leaves the record empty and fails the assertion.
 */
package com.lorvavik.phone.common.share.joinclass.base

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.common.share.joinclass.adapter.ShareAdapter
import com.lorvavik.phone.common.share.joinclass.bean.ShareBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseAdapterTest {

    /** A page loaded more onto a shown list is reported as rows inserted after the old ones. */
    @Test
    fun aPageLoadedMoreIsReportedAsInsertedRows() {
        val adapter = ShareAdapter(RuntimeEnvironment.getApplication())
        // The first two rows are set before the observer is registered, so their notification is
        // not recorded.
        adapter.upDataList(MutableList(2) { ShareBean() })
        val reported = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { reported += "inserted $positionStart+$itemCount" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { reported += "changed $positionStart+$itemCount" }
        })

        // With 2 rows held, 3 more are expected to land at positions 2 to 4, which is reported as
        // "inserted 2+3" and gives a total of 5 rows.
        adapter.loadMore(List(3) { ShareBean() })

        // `onChanged` is not overridden, so a whole-list refresh would record nothing and this
        // equality would fail.
        assertEquals(listOf("inserted 2+3"), reported)
        assertEquals(5, adapter.itemCount)
    }
}
