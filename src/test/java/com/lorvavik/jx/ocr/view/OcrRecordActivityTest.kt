/*
 * Exercises the OCR records screen opened through MagicCameraService.openOcrRecord, against a
 * LocalHttpServer that each test loads with canned answers for clap records, instruction records
 * and instruction details. openRecords() redirects HostConfig and OCRBridge to the loopback, then
 * builds the records activity from the captured intent; until() polls the main looper while the
 * answers arrive. page() and list() locate each tab's fragment by its type and its RecyclerView.
 * The final test uses a WeakReference and repeated GC to check that initLayoutChangeAble leaves no
 * strong hold on a container.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.jx.ocr.R
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.bridge.internal.initLayoutChangeAble
import com.lorvavik.phone.common.module.magiccamera.MagicCameraService
import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.bridge.OCRBridge
import com.lorvavik.ui.resouces.skin.SkinResource
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class OcrRecordActivityTest {

    /**
     * JUnit creates a new instance per test, so each test gets its own server, and stop() closes
     * it afterwards.
     */
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    /** Runs the main looper until [done] holds (at most 10 s): the answers come from the loopback. */
    private fun until(done: () -> Boolean) = repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }

    /** The records screen as the mine tab opens it, the app's bridge asking the loopback. */
    private fun openRecords(): OcrRecordActivity {
        // The `!!` throws if no current host type is set. With the bridge's host provider
        // returning "", the bare paths below are what the loopback sees.
        HostConfig.setHost(HostSetting.getCurrentHostType()!!, server.url)
        OCRBridge.setHostProvider { "" }
        OCRBridge.setUrls(object : IOcrUrls {
            override val clapKListUrl = ""; override val clapScan = ""; override val clapRecordUrl = "clap/records"
            override val clapCommit = ""; override val clapDetailUrl = ""; override val jkRecordUrl = "jk/records"
            override val jkDetailUrl = "jk/detail"; override val jkAnalysisResultUrl = ""; override val jkNoticeMessage = ""
            override val jkInstructionScan = ""; override val jkInstructionList = ""
            override val jkInstructionState = ""; override val jkInstructionCommit = ""; override val fetchNewTaskUrl = ""
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicCameraService().openOcrRecord(host)
        return Robolectric.buildActivity(OcrRecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The page of the clap (0) or the instruction (1) records. */
    private fun OcrRecordActivity.page(index: Int) = supportFragmentManager.fragments
        .first { if (index == 0) it is OcrClapRecordFragment else it is OcrJKRecordFragment }.requireView()

    private fun OcrRecordActivity.list(index: Int) = page(index).findViewById<RecyclerView>(R.id.rvMagicRecord)

    @Test
    fun emptyClapRecords_turnToTheInstructionRecordsThatHoldSome() {
        // An empty clap list and a non-empty instruction list: the screen is expected to move to
        // page 1 on its own.
        server.answer("clap/records", """{"meta":{"ecode":0},"data":{"list":[]}}""")
        server.answer("jk/records", """{"meta":{"ecode":0},"data":{"list":[{"instructId":1,"name":"指令1"},{"instructId":2,"name":"指令2"}]}}""")

        val activity = openRecords()
        until { activity.list(1).adapter?.itemCount == 2 }

        // The clap records are the first request the loopback receives.
        assertEquals("clap/records", server.asked.first())
        assertEquals(1, activity.findViewById<ViewPager>(R.id.recordViewPager).currentItem)
        assertEquals(2, activity.list(1).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.page(1).findViewById<View>(R.id.dataLayout).visibility)
        // The tab strip marks the tab shown: its words in the darker colour, over a 2dp indicator.
        val tabs = activity.findViewById<ViewGroup>(R.id.tabContainer)
        val shown = SkinResource.getColor(R.string.skin_c3)
        // Only tab 1 is expected in the skin_c3 colour, so the list reads [false, true].
        assertEquals(listOf(false, true), (0..1).map { (tabs.getChildAt(it) as TextView).currentTextColor == shown })
        assertTrue(activity.findViewById<View>(R.id.indicator).height > 0)
    }

    @Test
    fun aClapRecord_opensThePhotosAtTheOneTapped() {
        // Two clap records with the same createAt. Position 0 is tapped below, and the detail
        // pager must hold both photos.
        server.answer("clap/records", """{"meta":{"ecode":0},"data":{"list":[
            {"photoId":5,"photoUrl":"/p/5.jpg","createAt":1600000000000},{"photoId":6,"photoUrl":"/p/6.jpg","createAt":1600000000000}]}}""")
        val records = openRecords()
        until { records.list(0).findViewHolderForAdapterPosition(0) != null }

        // The tap goes to the rl1 view inside the row rather than to the row itself.
        records.list(0).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl1).performClick()

        val detail = Robolectric.buildActivity(OcrClapRecordDetailActivity::class.java, shadowOf(records).nextStartedActivity).setup().get()
        val pager = detail.findViewById<ViewPager>(R.id.detailViewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aClapRecordWithoutItsTime_isListed() {
        // The record has no createAt. It must still be listed, and with the clap list non-empty
        // the pager stays on page 0.
        server.answer("clap/records", """{"meta":{"ecode":0},"data":{"list":[{"photoId":5,"photoUrl":"/p/5.jpg"}]}}""")
        val records = openRecords()
        until { records.list(0).findViewHolderForAdapterPosition(0) != null }

        assertEquals(1, records.list(0).adapter!!.itemCount)
        assertEquals(0, records.findViewById<ViewPager>(R.id.recordViewPager).currentItem)
    }

    @Test
    fun anInstructionRecord_opensItsPhotosFromTheServer() {
        server.answer("clap/records", """{"meta":{"ecode":0},"data":{"list":[]}}""")
        server.answer("jk/records", """{"meta":{"ecode":0},"data":{"list":[{"instructId":3,"title":"指令3","name":"指令3"}]}}""")
        // The detail answer is only asked after the row is tapped, and its instructId must be the
        // tapped record's 3.
        server.answer("jk/detail", """{"meta":{"ecode":0},"data":{"list":[{"photoId":1,"photoUrl":"/p/1.jpg"},{"photoId":2,"photoUrl":"/p/2.jpg"}]}}""")
        val records = openRecords()
        until { records.list(1).findViewHolderForAdapterPosition(0) != null }

        records.list(1).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val photos = Robolectric.buildActivity(OcrJkRecordThumbnailImageListActivity::class.java, shadowOf(records).nextStartedActivity).setup().get()
        val pager = photos.findViewById<ViewPager>(R.id.detailViewPager)
        // The photos come from "jk/detail" after the activity is built, so the pager count is
        // polled until it reaches 2.
        until { pager.adapter!!.count == 2 }
        assertEquals("指令3", photos.findViewById<TextView>(R.id.detailTitle).text)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(3L, JSONObject(server.bodies["jk/detail"]!!).getLong("instructId"))
    }

    /** A page's container given its state views through the app's bridge, as the record pages' are, is collected once nothing else holds it. */
    @Test
    fun aContainerGivenItsStateViewsIsCollectedOnceDropped() {
        // A FrameLayout with one child goes through initLayoutChangeAble with null extras, then is
        // held only weakly.
        val app = RuntimeEnvironment.getApplication()
        // Made in a function of its own, so that no frame of this one still holds it.
        fun given() = WeakReference(FrameLayout(app).apply { addView(View(app)); initLayoutChangeAble(getChildAt(0), null, null, null) })
        val container = given()
        // System.gc() is only a request, so collection is retried up to 100 times with 10 ms
        // pauses, stopping once the reference clears.
        repeat(100) { if (container.get() != null) { System.gc(); Thread.sleep(10) } }
        assertNull(container.get())
    }
}
