package com.lorvavik.jx.ocr.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OcrNoticeMessage
import com.lorvavik.jx.ocr.view.entry.OcrEntryPage
import com.lorvavik.phone.app.lib.common.bridge.Bridge
import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.BridgeSDKInterface
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.common.module.magiccamera.MagicCameraService
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OcrCameraActivityTest {

    /** Says that instructions are open (status 1); every other request fails as offline. */
    private class Server : HttpDelegate {
        override fun <T : HttpBaseBean> get(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                            onFillParams: (params: MutableMap<String, String>) -> Unit,
                                            cancelHandle: HttpCancel, onSuccess: (T?) -> Unit,
                                            onFailed: (msg: String, errorCode: Int) -> Boolean) {
            onFailed("offline", -1)
        }

        override fun <T : HttpBaseBean> post(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                             onFillParams: (params: JSONObject) -> Unit,
                                             cancelHandle: HttpCancel, onSuccess: (T?) -> Unit,
                                             onFailed: (msg: String, errorCode: Int) -> Boolean) {
            if (url == "https://host.test/jk/notice") {
                onSuccess(clazz.cast(OcrNoticeMessage().apply { data.teacherInstructStatus = 1 }))
            } else {
                onFailed("offline", -1)
            }
        }
    }

    private fun serve() {
        val app = RuntimeEnvironment.getApplication()
        Bridge.init(app)
        CommonWidgetsInit.init(app, null)
        BridgeSDKInterface.setHttpDelegate(Server())
        OCRBridge.setHostProvider { "https://host.test" }
        OCRBridge.setUrls(object : IOcrUrls {
            override val clapKListUrl = "/clap/k"; override val clapScan = ""; override val clapRecordUrl = ""
            override val clapCommit = ""; override val clapDetailUrl = ""; override val jkRecordUrl = ""
            override val jkDetailUrl = ""; override val jkAnalysisResultUrl = ""; override val jkNoticeMessage = "/jk/notice"
            override val jkInstructionScan = ""; override val jkInstructionList = "/jk/list"
            override val jkInstructionState = ""; override val jkInstructionCommit = ""; override val fetchNewTaskUrl = ""
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @Test
    fun magicCameraEntry_opensTheCameraOnTheClapPageWithTheInstructionEntry() {
        serve()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        MagicCameraService().openMagicCamera(host)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(OcrCameraActivity::class.java.name, intent.component?.className)
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = camera.findViewById<ViewPager>(R.id.ocr_camera_vp)
        assertEquals(listOf("随手拍", "教空指令"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.ocr_jk_camera_entry).visibility)
    }

    @Test
    fun openedStraightOnTheInstructionPage_backFromItsEntryLeavesTheCamera() {
        serve()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OcrCameraActivity.launch(host, OcrEntryPage.Index.INDEX_JK)

        val controller = Robolectric.buildActivity(OcrCameraActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = controller.get()
        assertEquals(1, camera.findViewById<ViewPager>(R.id.ocr_camera_vp).currentItem)
        assertTrue(camera.openEntry)

        camera.onBackPressed()

        assertTrue(camera.isFinishing)
    }
}
