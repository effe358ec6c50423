/*
 * Checks the OK voice screen in three ways: its title and back arrow, a tap on a talk's audio row,
 * and the list helper on its own. The audio test asserts that the tap makes that talk the current
 * one for OKAudioPlayMgr and posts notification 1000. The helper test asserts that
 * ObserMainListHelper.makeFirstPage lays talks out without changing the list it is given. The
 * first test points HttpRequester at a closed port instead of a server. The second serves the main
 * list from LocalHttpServer and waits for it as the other screen tests do. The third calls the
 * helper on a bare RecyclerView.
 */
package com.lorvavik.jx.observatory.ui

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.observatory.entity.ObserMainListResp
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.jx.observatory.model.ObserDataLoader
import com.lorvavik.jx.observatory.urls.ObserUrls
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.lorvavik.jx.observatory.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class OKVoiceActivityTest {

    @Test
    fun theVoiceScreenShowsItsTitleAndTheBackArrowClosesIt() {
        // The first page is posted through HttpRequester; a closed local port answers it with a failure.
        HttpRequester.init("http://localhost:9/")
        val activity = Robolectric.buildActivity(OKVoiceActivity::class.java).setup().get()
        val titleLayout = activity.findViewById<CommonTitleLayout>(R.id.titleLayout)

        assertEquals("OK之声", titleLayout.titleView.text.toString())
        // The back arrow finishes the activity.
        titleLayout.backArrowView.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aListedTalkPlaysWithItsNotification() {
        LocalHttpServer().use { server ->
            server.answer(ObserUrls.obser_main_list, """{"meta":{"ecode":0,"emsg":""},"data":{"list":[
                {"talkId":7,"talkTitle":"talk seven","audioUrl":"http://localhost:1/7.mp3"},
                {"talkId":8,"talkTitle":"talk eight","expertName":"王老师","audioUrl":"http://localhost:1/8.mp3"}]}}""")
            // The returned application gives the notification service checked below.
            val app = SignedInParent.start(server)
            // A first run: the report guide is due, on a screen with no bottom bar to point at.
            val activity = Robolectric.buildActivity(OKVoiceActivity::class.java).setup().get()
            server.await(ObserUrls.obser_main_list)
            repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
            // Measured and laid out by hand at 1080 by 4000, so the rows exist as children for
            // getChildAt.
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }

            // Child 1 is the second talk, the one with an expert name; child 0 is the first talk's
            // big row.
            val row = list.getChildAt(1)
            assertEquals("王老师", row.findViewById<TextView>(R.id.nameText).text.toString())
            row.findViewById<View>(R.id.audioClickLayout).performClick()

            // The player now holds talk 8, the one whose row was tapped.
            assertTrue(OKAudioPlayMgr.isCurrentPlayInfo(8))
            assertNotNull(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1000))
            // OKAudioPlayMgr is reached statically, so it is cleared before the test ends and the
            // server closes.
            OKAudioPlayMgr.clearance()
        }
    }

    @Test
    fun theFirstPageLeavesTheGivenTalksAsTheyAre() {
        // Two talks, whose list object is passed straight to the helper.
        val talks = mutableListOf(ObserMainListResp.Data().apply { talkId = 7 }, ObserMainListResp.Data().apply { talkId = 8 })
        val list = RecyclerView(RuntimeEnvironment.getApplication())

        ObserMainListHelper(list, ObserDataLoader()).makeFirstPage(talks)

        // The first talk as the big row, the second, and the end row.
        assertEquals(3, list.adapter!!.itemCount)
        // The caller's list still holds its two talks; the big row and end row were not added to
        // it.
        assertEquals(2, talks.size)
    }
}
