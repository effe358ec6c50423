/*
 * Exercises the full-screen audio player, which takes its content from the static AudioPlayManager
 * state rather than from intent extras. setUp hands the application to the static context holders
 * the screen reads. Each test either fills the play list and current item or leaves them empty.
 * tearDown clears the current item and state, so one test's talk cannot keep the next test's
 * screen open. The cases are: showing the playing talk, closing at once with nothing to play,
 * being destroyed after that early close, and releasing the seek bar before a length is known.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.widget.SeekBar
import android.widget.TextView
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicDetaileActivityTest {

    /**
     * These holders are static, so they are set again before every test; the role hook reports the
     * user as not a student.
     */
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setContext(app)
        ParentApplicationLogic.getInstance().setApplication(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
    }

    @After
    fun tearDown() {
        // The nothing-to-play tests depend on this reset: a current item left over from another
        // test would keep their screen open.
        AudioPlayManager.currentPlayInfo = null
        AudioPlayManager.currentState = 0
    }

    @Test
    fun theFullPlayerShowsTheTalkThatIsPlaying() {
        val talk = Talk().apply {
            talkId = 5
            talkTitle = "talk 5"
            audioUrl = "http://localhost/5.mp3"
            talkAudioTime = "03:20"
        }
        // The talk list is loaded first and its first entry is then made current; the screen reads
        // the current item, not the list.
        AudioPlayManager.updatePlayInfoList_Talk(listOf(talk), "", 7, "point")
        AudioPlayManager.currentPlayInfo = AudioPlayManager.getPlayInfoList()!![0]
        // The state is set directly, so no real playback is started for this test.
        AudioPlayManager.currentState = 2

        // No intent is passed, since the screen reads everything it shows from AudioPlayManager.
        val activity = Robolectric.buildActivity(MusicDetaileActivity::class.java).setup().get()

        assertFalse(activity.isFinishing)
        assertEquals("talk 5", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // The total time shown is the talk's own talkAudioTime string, not a length measured from
        // the audio.
        assertEquals("03:20", activity.findViewById<TextView>(R.id.tv_total_play_time).text.toString())
    }

    @Test
    fun withNothingToPlayTheFullPlayerClosesAtOnce() {
        // create() alone is enough here, because the screen is already finishing by the end of
        // onCreate when there is no current item.
        val activity = Robolectric.buildActivity(MusicDetaileActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFullPlayerOpenedWithNothingToPlayGoesAwayCleanly() {
        val controller = Robolectric.buildActivity(MusicDetaileActivity::class.java).create()
        assertTrue(controller.get().isFinishing)
        // destroy() is run after the early finish; the test passes as long as this call throws
        // nothing.
        controller.destroy()
    }

    @Test
    fun releasingTheSeekBarBeforeTheLengthIsKnownKeepsThePlayerOpen() {
        // A talk with no audio time: the bar's max stays 0 until the player reports a length.
        AudioPlayManager.updatePlayInfoList_Talk(listOf(Talk().apply { talkId = 6; talkTitle = "talk 6" }), "", 7, "point")
        AudioPlayManager.currentPlayInfo = AudioPlayManager.getPlayInfoList()!![0]
        val activity = Robolectric.buildActivity(MusicDetaileActivity::class.java).setup().get()
        val bar = activity.findViewById<SeekBar>(R.id.oklib_audio_seekBar)

        // Calling the listener methods directly stands in for a drag start and release while the
        // bar's max is still 0.
        activity.onStartTrackingTouch(bar)
        activity.onStopTrackingTouch(bar)

        assertFalse(activity.isFinishing)
    }
}
