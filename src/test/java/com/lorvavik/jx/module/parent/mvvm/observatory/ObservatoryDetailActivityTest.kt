/*
 * Checks how ObservatoryDetailActivity's web page follows the native audio player state held in
 * OKAudioPlayMgr. The test sets currentPlayData by hand, calls the registered play state listeners
 * directly and reads the last JavaScript the WebView shadow evaluated. currentPlayData is
 * process-wide, so tearDown resets it to null.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.observatory.entity.OKAudioPlayInfo
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.jx.observatory.mgr.OkayAudioManager
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObservatoryDetailActivityTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setContext(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
    }

    @After
    fun tearDown() {
        // Leaves no talk in the player for the next test.
        OKAudioPlayMgr.currentPlayData = null
    }

    /**
     * Only talkId is set, because that is what the page compares with its own talk.
     */
    private fun playing(talkId: Int) {
        OKAudioPlayMgr.currentPlayData = OKAudioPlayInfo().apply { this.talkId = talkId }
    }

    /** The talk page follows the native player only while that player holds the same talk. */
    @Test
    fun theTalkPageFollowsTheNativePlayerOnlyForItsOwnTalk() {
        // talkId is passed as a string extra and shows up at the end of the URL the page loads.
        val intent = Intent(RuntimeEnvironment.getApplication(), ObservatoryDetailActivity::class.java)
            .putExtra("talkId", "9")
            .putExtra("title", "talk 9")
        val activity = Robolectric.buildActivity(ObservatoryDetailActivity::class.java, intent).setup().get()
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        // lastLoadedUrl is the shadow's record of the page's last load call.
        assertTrue(webView.lastLoadedUrl.endsWith("?talkId=9"))

        playing(9)
        // toList() copies the listeners first, so a listener that adds or removes itself does not
        // disturb the loop. A pause for the page's own talk 9 makes the page evaluate pauseAudio.
        OKAudioPlayMgr.playStateListeners.toList().forEach { it(null, OkayAudioManager.PlayState.Pause, false) }
        assertEquals("javascript:pauseAudio()", webView.lastEvaluatedJavascript)

        playing(10)
        OKAudioPlayMgr.playStateListeners.toList().forEach { it(null, OkayAudioManager.PlayState.Playing, false) }
        // While talk 10 plays, the page's last script is still the earlier pauseAudio, so the
        // event for another talk made no new call.
        assertEquals("javascript:pauseAudio()", webView.lastEvaluatedJavascript)

        activity.finish()
    }
}
