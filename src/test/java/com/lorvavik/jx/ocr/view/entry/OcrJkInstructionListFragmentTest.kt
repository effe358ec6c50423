/*
 * Tests how the instruction list fragment loads and shows its first page. The show helper points
 * the process-wide bridge at an in-memory OnePageServer, attaches the fragment to a Robolectric
 * activity and records which of its onEmpty or onData callbacks fire. The server calls onSuccess
 * inside post itself, so the request and the rendered list or empty view can be checked as soon as
 * show returns. The bridge's delegate, host and urls are set again on every show call, so each
 * test must go through show before its fragment is attached.
 */
package com.lorvavik.jx.ocr.view.entry

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.phone.app.lib.common.bridge.Bridge
import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.BridgeSDKInterface
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.bridge.OCRBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OcrJkInstructionListFragmentTest {

    /** Answers every post with the given page and records the url and body. */
    private class OnePageServer(val page: List<OcrJkInterventionInstructionListResp.Item>) : HttpDelegate {
        /**
         * Each entry pairs the requested url with the JSON body the caller filled in, in call
         * order; index 0 is the fragment's first load.
         */
        val requests = mutableListOf<Pair<String, JSONObject>>()

        /**
         * Any GET fails the test at once, so the list must be fetched by POST only.
         */
        override fun <T : HttpBaseBean> get(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                            onFillParams: (params: MutableMap<String, String>) -> Unit,
                                            cancelHandle: HttpCancel, onSuccess: (T?) -> Unit,
                                            onFailed: (msg: String, errorCode: Int) -> Boolean) = throw AssertionError()

        override fun <T : HttpBaseBean> post(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                             onFillParams: (params: JSONObject) -> Unit,
                                             cancelHandle: HttpCancel, onSuccess: (T?) -> Unit,
                                             onFailed: (msg: String, errorCode: Int) -> Boolean) {
            // The body is captured by letting the caller fill an empty JSONObject; for a first
            // page this holds offset 0.
            requests += url to JSONObject().also(onFillParams)
            val resp = OcrJkInterventionInstructionListResp().apply {
                data = OcrJkInterventionInstructionListResp.Data().also { it.list = page }
            }
            // The cast throws ClassCastException if the caller asked for a response type other
            // than the instruction list response.
            onSuccess(clazz.cast(resp))
        }
    }

    /**
     * The name is derived from the id, so item(7) and item(9) are told apart by both fields.
     */
    private fun item(id: Long) = OcrJkInterventionInstructionListResp.Item().apply { instructId = id; name = "指令$id" }

    private fun show(server: OnePageServer): Pair<OcrJkInstructionListFragment, MutableList<String>> {
        // The bridge as the start sets it up, with the server answered here.
        Bridge.init(RuntimeEnvironment.getApplication())
        // The delegate is global, so the server passed to the latest show call answers every
        // request, including those of fragments from earlier calls.
        BridgeSDKInterface.setHttpDelegate(server)
        // The request url is the provider's host followed by the path from setUrls, which gives
        // the url the first test checks.
        OCRBridge.setHostProvider { "https://host.test" }
        // Only jkInstructionList carries a path; every other url is empty, since only the list
        // request is expected during the first load.
        OCRBridge.setUrls(object : IOcrUrls {
            override val clapKListUrl = ""; override val clapScan = ""; override val clapRecordUrl = ""
            override val clapCommit = ""; override val clapDetailUrl = ""; override val jkRecordUrl = ""
            override val jkDetailUrl = ""; override val jkAnalysisResultUrl = ""; override val jkNoticeMessage = ""
            override val jkInstructionScan = ""; override val jkInstructionList = "/instruct/list"
            override val jkInstructionState = ""; override val jkInstructionCommit = ""; override val fetchNewTaskUrl = ""
        })
        // A list rather than a flag, so a repeated or mixed callback shows up as extra entries and
        // fails the equality checks.
        val events = mutableListOf<String>()
        // The callbacks are set before the fragment is attached, because the first page can arrive
        // during commitNow.
        val fragment = OcrJkInstructionListFragment().apply {
            setOnEmpty { events += "empty" }
            setOnData { events += "data" }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view before returning, so requireView
        // works in the tests.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment to events
    }

    @Test
    fun firstPage_isAskedFromOffsetZero_andListsTheInstructions() {
        val server = OnePageServer(listOf(item(7), item(9)))
        val (fragment, events) = show(server)

        assertEquals("https://host.test/instruct/list", server.requests[0].first)
        // The first page starts at offset 0.
        assertEquals(0L, server.requests[0].second.getLong("offset"))
        assertEquals(listOf("data"), events)
        // Two items in the page give an adapter count of 2.
        assertEquals(2, fragment.requireView().findViewById<RecyclerView>(R.id.instructionList).adapter!!.itemCount)
    }

    @Test
    fun emptyFirstPage_showsTheEmptyView() {
        val (fragment, events) = show(OnePageServer(emptyList()))

        assertEquals(listOf("empty"), events)
        // An empty first page fires only onEmpty and makes the empty view visible.
        assertTrue(fragment.requireView().findViewById<View>(R.id.instructionEmptyView).visibility == View.VISIBLE)
    }
}
