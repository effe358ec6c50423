/*
 * Shows itself over the keyguard, then fills in from OKAudioPlayMgr's current play data. It
 * registers a listener so that every play-state change redraws the play/pause icon, and
 * unregisters it in onDestroy.
 */
package com.lorvavik.jx.observatory.ui

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.jx.observatory.mgr.ObserAudioPlaySignal
import com.lorvavik.jx.observatory.mgr.OkayAudioManager

/**
 * Shown over the lock screen while an observatory talk plays: the talk's title and picture, a
 * play/pause button and a close button. OKAudioPlayMgr finishes it when the player is cleared.
 * It is an ObserAudioPlaySignal, so showing it does not pause the talk.
 */
class AudioLockScreenActivity : AppCompatActivity(), ObserAudioPlaySignal {

    /**
     * Kept as a property so the same function object is passed to register and unregister; the
     * arguments are ignored and the icon is read again from isPlaying.
     */
    private val playStateListener: (String?, OkayAudioManager.PlayState, Boolean) -> Unit = { _, _, _ ->
        showPlayState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setShowWhenLocked exists from API 27; older versions use the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        setContentView(R.layout.obser_activity_audio_lock_screen)
        // Nothing loaded means nothing to control.
        val playData = OKAudioPlayMgr.getCurrentPlayData() ?: run {
            finish()
            // Returns before the controls and the listener are set up.
            return
        }
        findViewById<TextView>(R.id.tv_title).text = playData.talkTitle
        Glide.with(this).load(playData.talkImg).into(findViewById<ImageView>(R.id.iv_cover))
        findViewById<ImageView>(R.id.widget_play).setOnClickListener {
            // Reads the current play data at click time rather than the data shown at start; with
            // nothing loaded, the click does nothing.
            OKAudioPlayMgr.getCurrentPlayData()?.let { OKAudioPlayMgr.onControlButtonClick(it) }
        }
        findViewById<ImageView>(R.id.widget_close).setOnClickListener { finish() }
        OKAudioPlayMgr.registerPlayStateListener(playStateListener)
        // Sets the icon now instead of waiting for the first state change.
        showPlayState()
    }

    private fun showPlayState() {
        findViewById<ImageView>(R.id.widget_play).setImageResource(
            if (OKAudioPlayMgr.isPlaying()) R.drawable.obser_notification_btn_pause else R.drawable.obser_notification_btn_play
        )
    }

    override fun onDestroy() {
        OKAudioPlayMgr.unregisterPlayStateListener(playStateListener)
        super.onDestroy()
    }
}
