/*
 * Robolectric tests for the player view and for one size-formatting helper. Before the player
 * loads a URL, ShadowMediaPlayer.addMediaInfo registers a duration for it, so the shadow player
 * reports that duration once prepared. Idling the main looper then runs the steps the player
 * posted. The mobile network is reported as disconnected before the first option is set. A second
 * option on the same player checks that the total-time label follows the new media. The last test
 * sets an empty media list and then calls restoreState, expecting no playback.
 */
package com.lorvavik.mediaplayersdk.player

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import com.lorvavik.mediaplayersdk.R
import com.lorvavik.mediaplayersdk.util.MediaUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource

/**
 * Options set while the player is shown (and no mobile network is on) load the first media and
 * play it once it is prepared (a next media with its own total time); options without media leave
 * nothing to play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPlayerTest {

    @Test
    fun setOptionPlaysTheFirstMediaOnceItIsPrepared() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // TYPE_MOBILE is registered as DISCONNECTED (with the available flag true), so a check for
        // an active mobile connection finds none.
        shadowOf(connectivity).setNetworkInfo(
            ConnectivityManager.TYPE_MOBILE,
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED
            )
        )
        val url = "http://media.example/lesson.mp4"
        // MediaInfo(60000, 0) means a 60000 ms duration and a 0 ms preparation delay, so preparing
        // completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val player = MediaPlayer(activity)
        // The player is placed in the activity's content first, so it is attached to a window when
        // the option arrives.
        activity.setContentView(player)

        player.setOption(
            MediaPlayerOption.Builder().setMediaInfoList(listOf(MediaInfo().apply { this.url = url })).build()
        )
        // Drains tasks posted to the main looper, where the shadow player's prepare and start
        // steps run; without it isPlaying is read before they happen.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(player.isPlaying)
        // 60000 is the duration registered for url above, in milliseconds.
        assertEquals(60000, player.duration)

        // The next media shows its own total time, not the first one's.
        val review = "http://media.example/review.mp4"
        // A second source with 30000 ms, distinct from the first's 60000, so a label still showing
        // the first total would read 01:00 instead.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(review), ShadowMediaPlayer.MediaInfo(30000, 0))
        player.setOption(MediaPlayerOption.Builder().setMediaInfoList(listOf(MediaInfo().apply { this.url = review })).build())
        shadowOf(Looper.getMainLooper()).idle()

        // 30000 ms formats as 00:30 in minutes and seconds.
        assertEquals("00:30", player.findViewById<TextView>(R.id.total_tv).text.toString())
    }

    @Test
    fun fileSizesAreLabelledInTheirOwnUnit() {
        // Each input is 1.5 times a power of 1024: 1536 = 1.5×1024, 1572864 = 1.5×1024²,
        // 1610612736 = 1.5×1024³, so each result carries one decimal and its own unit letter.
        assertEquals(listOf("1.5K", "1.5M", "1.5G"), listOf(1536L, 1572864L, 1610612736L).map { MediaUtil.getFileSize(it) })
    }

    @Test
    fun optionsWithoutMediaLeaveNothingToPlayWhenTheHostResumes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = MediaPlayer(activity)
        activity.setContentView(player)
        // An empty list, not a missing one, so the option exists but has no first media to load.
        player.setOption(MediaPlayerOption.Builder().setMediaInfoList(listOf()).build())

        // Called with nothing loaded; the test expects the player to stay idle.
        player.restoreState()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(player.isPlaying)
    }
}
