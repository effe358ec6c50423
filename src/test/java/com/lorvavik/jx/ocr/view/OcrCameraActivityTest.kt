/*
 * Exercises the OCR camera screen under Robolectric, from the magic camera entry through
 * recognition and commit. There are two ways to set a test up. serve() installs an in-process
 * HttpDelegate (Server) that answers only the notice post, so the pages open with no network at
 * all. signedInCamera() instead points the app's own bridge at a LocalHttpServer loaded with
 * canned answers, signs in a student and makes the camera return a drawn page. Each test builds a
 * bare host Activity, lets MagicCameraService or OcrCameraActivity.launch start the camera, then
 * rebuilds OcrCameraActivity from the captured intent. Because answers arrive on other threads,
 * until() alternates idling the main looper with short sleeps, and signOut() resets the shared
 * account state after the signed-in tests.
 */
package com.lorvavik.jx.ocr.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrClapKFlowAdapter
import com.lorvavik.jx.ocr.model.bean.OcrNoticeMessage
import com.lorvavik.jx.ocr.view.entry.OcrEntryPage
import com.lorvavik.jx.ocr.widget.OcrFlowView
import com.lorvavik.jx.ocr.widget.OcrJKResultCollapseView
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.bridge.Bridge
import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.BridgeSDKInterface
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.magiccamera.MagicCameraService
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.bridge.OCRBridge
import com.lorvavik.sdk.smartstorage.OSSCNative
import com.lorvavik.sdk.smartstorage.provider.UploadProvider
import com.p2m.core.P2M
import com.wonderkiln.camerakit.CameraView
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * The class-wide plain Application serves the serve()-based tests; the two end-to-end tests
 * override it per method with TestBigApp, which signedInCamera relies on for P2M and the upload
 * provider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OcrCameraActivityTest {

    /** Says that instructions are open (status 1); every other request fails as offline. */
    private class Server : HttpDelegate {
        /**
         * Every GET fails with ("offline", -1), so any list the screen fetches by GET, such as the
         * knowledge list, takes its failure path.
         */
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
                // Builds a notice whose teacherInstructStatus is 1 and casts it to the requested
                // bean type. clazz.cast throws ClassCastException if the caller asked for any
                // other type.
                onSuccess(clazz.cast(OcrNoticeMessage().apply { data.teacherInstructStatus = 1 }))
            } else {
                onFailed("offline", -1)
            }
        }
    }

    /**
     * Prepares the camera screen without a network. Bridge and the common widgets are initialised
     * first, then the fake delegate, host and URL set are installed, and CAMERA is granted so the
     * screen finds the permission already held.
     */
    private fun serve() {
        val app = RuntimeEnvironment.getApplication()
        Bridge.init(app)
        CommonWidgetsInit.init(app, null)
        BridgeSDKInterface.setHttpDelegate(Server())
        OCRBridge.setHostProvider { "https://host.test" }
        // Only clapKListUrl, jkNoticeMessage and jkInstructionList get paths. The empty ones can
        // never equal the notice URL, so whatever they are used for fails through Server.
        OCRBridge.setUrls(object : IOcrUrls {
            override val clapKListUrl = "/clap/k"; override val clapScan = ""; override val clapRecordUrl = ""
            override val clapCommit = ""; override val clapDetailUrl = ""; override val jkRecordUrl = ""
            override val jkDetailUrl = ""; override val jkAnalysisResultUrl = ""; override val jkNoticeMessage = "/jk/notice"
            override val jkInstructionScan = ""; override val jkInstructionList = "/jk/list"
            override val jkInstructionState = ""; override val jkInstructionCommit = ""; override val fetchNewTaskUrl = ""
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Opening through the service must target OcrCameraActivity, show the two pages in order with
     * the first selected, show the instruction entry, and give every listed control a drawable.
     */
    @Test
    fun magicCameraEntry_opensTheCameraOnTheClapPageWithTheInstructionEntry() {
        serve()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        MagicCameraService().openMagicCamera(host)

        // Robolectric only records the started intent, so the camera activity is built by hand
        // from it on the next lines.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(OcrCameraActivity::class.java.name, intent.component?.className)
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java, intent).setup().get()
        // Idling runs work the activity posted during setup (for example the notice answer) before
        // the views are checked.
        shadowOf(Looper.getMainLooper()).idle()

        val pager = camera.findViewById<ViewPager>(R.id.ocr_camera_vp)
        // Titles are read from the adapter for every index, so a page added or reordered fails
        // this list comparison.
        assertEquals(listOf("随手拍", "教空指令"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.ocr_jk_camera_entry).visibility)
        // The shutter, the album, the flash, the examples and the instruction entry are drawn (not empty images).
        assertTrue(listOf(R.id.ocr_camera_iv_take_picture, R.id.ocr_camera_image_chooser, R.id.ocr_camera_flash_toggle,
            R.id.tv_example, R.id.ocr_jk_camera_entry).all { camera.findViewById<ImageView>(it).drawable != null })
    }

    /**
     * When the camera is launched with INDEX_JK it must land on page 1 with the entry open, and a
     * back press from there must finish the activity.
     */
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

        // With openEntry true, back is expected to finish the camera rather than only close the
        // entry.
        camera.onBackPressed()

        assertTrue(camera.isFinishing)
    }

    /** Knowledge points given to the clap page again, after it has laid out the first ones, are laid out before they are drawn. */
    @Test
    fun knowledgePointsGivenAgain_areLaidOutBeforeTheyAreDrawn() {
        // First lays out one point, then hands over two points and idles again; only the second
        // set is measured by the final height check.
        serve()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicCameraService().openMagicCamera(host)
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val flow = camera.findViewById<OcrFlowView>(R.id.ocr_clap_flow_view)
        val points = OcrClapKFlowAdapter().also { flow.adapter = it }
        points.setData(listOf("分数加法"))
        flow.visibility = View.VISIBLE
        shadowOf(Looper.getMainLooper()).idle()

        points.setData(listOf("分数加法", "通分约分"))
        shadowOf(Looper.getMainLooper()).idle()
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so this
        // draw also fails if the flow was never laid out.
        flow.draw(Canvas(Bitmap.createBitmap(flow.width, flow.height, Bitmap.Config.ARGB_8888)))

        assertTrue(flow.height > 0)
    }

    /** Knowledge points the adapter holds before it is given to the clap page are laid out and drawn. */
    @Test
    fun knowledgePointsHeldBeforeTheAdapterIsGiven_areLaidOut() {
        // Here the adapter already holds two points when it is assigned, so the flow must lay them
        // out from its initial data rather than from a change notice.
        serve()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicCameraService().openMagicCamera(host)
        val camera = Robolectric.buildActivity(OcrCameraActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val flow = camera.findViewById<OcrFlowView>(R.id.ocr_clap_flow_view)

        // Assigning the adapter only after setData is the point of this test.
        flow.adapter = OcrClapKFlowAdapter().apply { setData(listOf("分数加法", "通分约分")) }
        flow.visibility = View.VISIBLE
        shadowOf(Looper.getMainLooper()).idle()
        flow.draw(Canvas(Bitmap.createBitmap(flow.width, flow.height, Bitmap.Config.ARGB_8888)))

        assertTrue(flow.height > 0)
    }

    /** The magic camera a signed-in student opens, the app's own bridge asking [server]; pictures come from a drawn page. */
    private fun signedInCamera(server: LocalHttpServer): OcrCameraActivity {
        val app = RuntimeEnvironment.getApplication()
        val page = File(app.cacheDir, "page.jpg").also { drawPage(it) }
        server.answer("file/getBatchUniqueId", """{"meta":{"ecode":0},"data":{"uniqueIds":["k1"]}}""")
        server.answer("file/fileSave", """{"meta":{"ecode":0},"data":{"url":"http://img.test/page.jpg"}}""")
        // Both scan paths get the same answer: ocrId 55, a correctUrl pointing at the drawn file
        // and one box (l 10, t 10, r 200, b 100). Clap and instruction pages therefore recognise
        // alike.
        for (scan in listOf("magic/scan", "jk/scan")) server.answer(scan, """{"meta":{"ecode":0},"data":{"ocrId":55,
            "correctUrl":"${Uri.fromFile(page)}","rectangularList":[{"l":10,"t":10,"r":200,"b":100,"type":1}]}}""")
        P2M.init(app)
        // The `!!` throws if no current host type is set; the current host is then redirected to
        // the loopback.
        HostConfig.setHost(HostSetting.getCurrentHostType()!!, server.url)
        // userInfo is set before loginStatus, so the student's data is already in place when the
        // status turns to STUDENT.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = UserInfo.Student(9L, "token", Entrance.LOGIN)
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.STUDENT
        OCRBridge.setHostProvider { "" }
        OCRBridge.setUrls(object : IOcrUrls {
            override val clapKListUrl = ""; override val clapScan = "magic/scan"; override val clapRecordUrl = ""
            override val clapCommit = "magic/submit"; override val clapDetailUrl = ""; override val jkRecordUrl = ""
            override val jkDetailUrl = ""; override val jkAnalysisResultUrl = ""; override val jkNoticeMessage = ""
            override val jkInstructionScan = "jk/scan"; override val jkInstructionList = "jk/list"
            override val jkInstructionState = "jk/state"; override val jkInstructionCommit = "jk/submit"; override val fetchNewTaskUrl = ""
        })
        // The host's part: camera granted, network up, the upload provider created, the upload channel the own store.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Marks the active network as having INTERNET capability, so connectivity checks pass
        // under Robolectric.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Creates the UploadProvider content provider, which the test's own comment names as part
        // of the host's setup for uploading.
        Robolectric.setupContentProvider(UploadProvider::class.java)
        OSSCNative.getInstance().notify(null, 0, 1)
        // The camera's shutter then yields this drawn file in place of a real capture.
        CameraView.setPictureSource(page)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicCameraService().openMagicCamera(host)
        return Robolectric.buildActivity(OcrCameraActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * A signed-in student photographs a page: it is uploaded, its recognition is asked and shown with its boxes, and the commit sends
     * the recognised page. The app's own bridge asks the loopback.
     */
    @Test
    @Config(application = TestBigApp::class)
    fun aPhotographedPage_isRecognised_shownAndCommitted() = LocalHttpServer().use { server ->
        server.answer("magic/submit", """{"meta":{"ecode":0},"data":{"photoId":77}}""")
        // The signed-in path runs end to end. The shutter leads to upload, scan and the result
        // buttons; commit sends the submit, then the wait view shows.
        val camera = signedInCamera(server)

        camera.findViewById<View>(R.id.ocr_camera_iv_take_picture).performClick()
        val resultButtons = camera.findViewById<View>(R.id.ocr_clap_rl_preview_bottom_buttons)
        // until returns silently after its last round, so the following assertEquals is what
        // reports a timeout.
        until { resultButtons.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, resultButtons.visibility)
        // The scan body carries the url from the fileSave answer, which shows the upload finished
        // before recognition was asked.
        assertEquals("http://img.test/page.jpg", JSONObject(server.bodies["magic/scan"]!!).getString("url"))

        camera.findViewById<View>(R.id.ocr_clap_commit).performClick()
        until { server.bodies.containsKey("magic/submit") && camera.findViewById<View>(R.id.ocr_clap_wait_result).isShown }
        // 55 is the ocrId from the scan answer, so the commit is checked to send the recognised
        // page rather than a new id.
        assertEquals(55L, JSONObject(server.bodies["magic/submit"]!!).getLong("ocrId"))
        assertTrue(camera.findViewById<View>(R.id.ocr_clap_wait_result).isShown)
        signOut()
    }

    /**
     * The student turns to an instruction on the camera's entry, photographs its page and commits it: the wait for its diagnosis
     * is shown.
     */
    @Test
    @Config(application = TestBigApp::class)
    fun aPhotographedInstructionPage_isCommittedAndItsDiagnosisAwaited() = LocalHttpServer().use { server ->
        server.answer("jk/list", """{"meta":{"ecode":0},"data":{"list":[{"instructId":3,"title":"指令3","name":"指令3"}]}}""")
        server.answer("jk/state", """{"meta":{"ecode":0},"data":{"status":1}}""")
        server.answer("jk/submit", """{"meta":{"ecode":0},"data":{"photoId":78}}""")
        val camera = signedInCamera(server)
        // Tapping the entry container opens the instruction list, which is fetched from "jk/list"
        // and holds the single instruction 3.
        camera.findViewById<View>(R.id.ocr_jk_camera_entry_container).performClick()
        // The list view may not exist yet, so the lookup uses a nullable type and the wait
        // continues until row 0 is bound.
        until { camera.findViewById<RecyclerView?>(R.id.instructionList)?.findViewHolderForAdapterPosition(0) != null }
        camera.findViewById<RecyclerView>(R.id.instructionList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the row must switch to the instruction fragment and close the entry before the
        // photo is taken.
        until { camera.currentPage is OcrJkInstructionFragment && !camera.openEntry }
        // The title's arrow (a tap on the title opens the entry again) is drawn.
        assertTrue(camera.findViewById<ImageView>(R.id.ocr_camera_iv_center_title_expand).run { isShown && drawable != null })

        camera.findViewById<View>(R.id.ocr_camera_iv_take_picture).performClick()
        val commit = camera.findViewById<View>(R.id.ocr_jk_instruction_commit)
        // The commit button only appears after the upload and the "jk/scan" answer have come back.
        until { commit.isShown }
        commit.performClick()
        val result = camera.findViewById<ViewGroup>(R.id.ocr_jk_instruction_commit_result)
        // The answer comes back on the network thread: the clock moves on until it has shown.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); result.isShown && result.getChildAt(0) is OcrJKResultCollapseView }

        // The instruction id 3 from the list answer must be carried into the submit body.
        assertEquals(3L, JSONObject(server.bodies["jk/submit"]!!).getLong("instructId"))
        assertTrue(result.isShown && result.getChildAt(0) is OcrJKResultCollapseView)
        signOut()
    }

    /** Forgets the student (the modules outlive the test). */
    private fun signOut() {
        // The account module outlives this test, so leaving the student signed in would leak into
        // later tests.
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.NONE
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = null
    }

    /** A white page with lines of sums on a dark desk. */
    private fun drawPage(file: File) {
        // The page is 1080×1440 with a dark grey margin and a white sheet from (100,100) to
        // (980,1340). Twenty text lines sit at baselines 180 + i·56, so the last is at 180 + 19·56
        // = 1244, still on the sheet.
        val bitmap = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.DKGRAY) }
        canvas.drawRect(100f, 100f, 980f, 1340f, Paint().apply { color = Color.WHITE })
        val ink = Paint().apply { color = Color.BLACK; textSize = 40f }
        repeat(20) { canvas.drawText("第${it}题 3 + 4 = 7  12 x 5 = 60", 140f, 180f + it * 56, ink) }
        // Saved as JPEG at quality 90. This file is both the camera picture and the correctUrl
        // target.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Runs the main looper until [done] holds (at most 30 s), while the worker and the loopback answer. */
    private fun until(done: () -> Boolean) = repeat(1500) {
        // With 1500 rounds of 20 ms sleep, the polling gives up after about 30 s plus idle time.
        // Because repeat is inline, the return leaves until itself on the first round where done()
        // holds.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}
