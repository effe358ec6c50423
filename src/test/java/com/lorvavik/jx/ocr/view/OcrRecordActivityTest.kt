package com.lorvavik.jx.ocr.view

import android.app.Application
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OcrClapRecordResp
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp
import com.lorvavik.phone.app.lib.common.bridge.Bridge
import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.BridgeSDKInterface
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.bridge.OCRBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OcrRecordActivityTest {

    /** No clap records; the instruction (JK) record list holds two. */
    private class RecordServer : HttpDelegate {
        val urls = mutableListOf<String>()

        override fun <T : HttpBaseBean> get(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                            onFillParams: (params: MutableMap<String, String>) -> Unit,
                                            cancelHandle: HttpCancel, onSuccess: (T?) -> Unit,
                                            onFailed: (msg: String, errorCode: Int) -> Boolean) = throw AssertionError()

        override fun <T : HttpBaseBean> post(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                             onFillParams: (params: JSONObject) -> Unit,
                                             cancelHandle: HttpCancel, onSuccess: (T?) -> Unit,
                                             onFailed: (msg: String, errorCode: Int) -> Boolean) {
            urls += url
            val resp: HttpBaseBean = when (url) {
                "https://host.test/clap/records" -> OcrClapRecordResp()
                "https://host.test/jk/records" -> OcrJkRecordResp().apply {
                    data = OcrJkRecordResp.Data().also {
                        it.list = listOf(1L, 2L).map { id -> OcrJkRecordResp.Item().apply { instructId = id; title = "指令$id" } }
                    }
                }
                else -> throw AssertionError(url)
            }
            onSuccess(clazz.cast(resp))
        }
    }

    @Test
    fun emptyClapRecords_turnToTheInstructionRecordsThatHoldSome() {
        Bridge.init(RuntimeEnvironment.getApplication())
        CommonWidgetsInit.init(RuntimeEnvironment.getApplication(), null)
        val server = RecordServer()
        BridgeSDKInterface.setHttpDelegate(server)
        OCRBridge.setHostProvider { "https://host.test" }
        OCRBridge.setUrls(object : IOcrUrls {
            override val clapKListUrl = ""; override val clapScan = ""; override val clapRecordUrl = "/clap/records"
            override val clapCommit = ""; override val clapDetailUrl = ""; override val jkRecordUrl = "/jk/records"
            override val jkDetailUrl = ""; override val jkAnalysisResultUrl = ""; override val jkNoticeMessage = ""
            override val jkInstructionScan = ""; override val jkInstructionList = ""
            override val jkInstructionState = ""; override val jkInstructionCommit = ""; override val fetchNewTaskUrl = ""
        })

        val activity = Robolectric.buildActivity(OcrRecordActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("https://host.test/clap/records", server.urls.first())
        val pager = activity.findViewById<ViewPager>(R.id.recordViewPager)
        assertEquals(1, pager.currentItem)
        val jkPage = activity.supportFragmentManager.fragments.first { it is OcrJKRecordFragment }.requireView()
        assertEquals(View.VISIBLE, jkPage.findViewById<View>(R.id.dataLayout).visibility)
    }
}
