/*
 * Checks that the lock-screen activity, built while OKAudioPlayMgr has a talk playing, shows that
 * talk's title. The intent carries no talk of its own, so the title the test expects is the one
 * given to the player just before. @After clears the player so the next test starts with no talk.
 */
package com.lorvavik.jx.observatory.ui

import android.content.Intent
import android.widget.TextView
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.observatory.entity.OKAudioPlayInfo
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioLockScreenActivityTest {

    // The player is a singleton: close the talk as the cube's close button does.
    @After
    fun closeTheTalk() = OKAudioPlayMgr.clearance()

    @Test
    fun theLockScreenShowsTheTalkThatPlays() {
        val app = SignedInParent.start()
        OKAudioPlayMgr.onControlButtonClick(OKAudioPlayInfo().apply {
            talkId = 7; talkTitle = "talk seven"; audioUrl = "http://localhost:1/talk7.mp3"; talkImg = ""
        })

        // How the screen-off receiver opens it while a talk plays.
        val lock = Robolectric.buildActivity(AudioLockScreenActivity::class.java,
            Intent(app, AudioLockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()

        assertEquals("talk seven", lock.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
