/*
 * Checks how RefreshHeader2 reacts to SmartRefreshLayout state changes. Entering Refreshing shows
 * the loading view, hides the arrow and sets the header's loading text. Going on to RefreshFinish
 * reverses all three and sets the pull-down text. The header is driven only through
 * onStateChanged, with no pull gesture and no layout pass.
 */
package com.lorvavik.jx.observatory.widget

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.jx.observatory.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefreshHeader2Test {

    @Test
    fun refreshingSwapsTheArrowForTheLoadingImageAndPullingBackRestoresIt() {
        val context = RuntimeEnvironment.getApplication()
        val header = RefreshHeader2(context)
        // The layout is only passed as the owner of the state change; it is never attached to the
        // header.
        val layout = SmartRefreshLayout(context)

        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.Refreshing)
        assertEquals(View.VISIBLE, header.findViewById<RefreshHeaderLoading>(R.id.loading)!!.visibility)
        assertEquals(View.GONE, header.findViewById<ImageView>(R.id.arrow)!!.visibility)
        // The texts are compared against the header's own properties, so the test holds whatever
        // wording they carry.
        assertEquals(header.textOnLoading, header.findViewById<TextView>(R.id.text)!!.text.toString())

        // The header goes from Refreshing straight to RefreshFinish, with no state in between, and
        // is expected back in its pull-down look.
        header.onStateChanged(layout, RefreshState.Refreshing, RefreshState.RefreshFinish)
        assertEquals(View.GONE, header.findViewById<RefreshHeaderLoading>(R.id.loading)!!.visibility)
        assertEquals(View.VISIBLE, header.findViewById<ImageView>(R.id.arrow)!!.visibility)
        assertEquals(header.textOnPullDown, header.findViewById<TextView>(R.id.text)!!.text.toString())
    }
}
