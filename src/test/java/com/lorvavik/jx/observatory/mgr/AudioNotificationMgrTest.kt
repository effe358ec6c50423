/*
 * Checks, under Robolectric with TestBigApp, that asking the OKAudioPlayMgr singleton to play a
 * talk posts a notification whose custom view shows the talk's title and has click listeners on
 * its play and close buttons. The test signs a parent in, plays one talk, then reads the posted
 * notification back through the NotificationManager shadow and inflates its content view to look
 * inside it.
 */
package com.lorvavik.jx.observatory.mgr

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.entity.OKAudioPlayInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.lorvavik.phone.app.TestBigApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class AudioNotificationMgrTest {

    // The player is a singleton: close the talk as the notification's close button does.
    @After
    fun closeTheTalk() = OKAudioPlayMgr.clearance()

    @Test
    fun playingATalkShowsItsNotificationWithItsControls() {
        val app = SignedInParent.start()
        // The shadow keeps every notification posted, so the one the player posts can be read back
        // by its id.
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        OKAudioPlayMgr.onControlButtonClick(OKAudioPlayInfo().apply {
            talkId = 7; talkTitle = "talk seven"; audioUrl = "http://localhost:1/talk7.mp3"; talkImg = ""
        })

        // If nothing was posted under id 1000 this is null, and the next line fails on it.
        val shown = notifications.getNotification(1000)
        // On the channel that BigApp's start makes: Android shows no notification on a channel that does not exist.
        assertNotNull((app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(shown.channelId))
        // apply inflates the RemoteViews into real views under a throwaway FrameLayout, so their
        // children can be found by id.
        val view = shown.contentView.apply(app, FrameLayout(app))
        assertEquals("talk seven", view.findViewById<TextView>(R.id.tv_title).text.toString())

        // Its play/pause and close buttons are wired to the player's broadcasts.
        assertTrue(view.findViewById<View>(R.id.widget_play).hasOnClickListeners())
        assertTrue(view.findViewById<View>(R.id.widget_close).hasOnClickListeners())
    }
}
