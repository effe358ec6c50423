/*
 * Tracks audio playback state across the app through broadcasts. Any code calls sendEvent with one
 * of the action strings, and the receiver registered in init maps that action to a PlayState,
 * stores it in currentState and notifies each registered listener. Listeners get no argument and
 * read currentState themselves. Because the receiver is registered when the object is first
 * accessed, broadcasts sent before that are not seen.
 */
package com.lorvavik.jx.module.parent.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorvavik.jx.core.utils.AppContext
import kotlin.jvm.JvmStatic

object MusicPlayStateListener {
    // Reports NONE whenever the music service is not connected
    var currentState = PlayState.NONE
        get() {
            if (!MusicPlayer.isConnToMusicService()) {
                field = PlayState.NONE
            }
            return field
        }
        /**
         * Only the receiver in init changes the state; other code changes it by calling sendEvent.
         */
        private set

    private val listeners = ArrayList<Listener>()
    const val action_none: String = "okay.audio.action.none_x"
    const val action_prepared: String = "okay.audio.action.prepared_x"
    const val action_playing: String = "okay.audio.action.playing_x"
    const val action_pause: String = "okay.audio.action.puase_x"
    const val action_stop: String = "okay.audio.action.stop_x"
    const val action_end: String = "okay.audio.action.end_x"

    interface Listener {
        fun onStateChanged()
    }


    enum class PlayState {
        PREPARED, PLAYING, PAUSE, STOP, END, NONE
    }

    /**
     * Returns true when added and null when l is already present, so a listener is never stored
     * twice and is notified once per event.
     */
    fun addListener(l: Listener): Boolean? {
        return if (!listeners.contains(l)) {
            listeners.add(l)
        } else null
    }

    /**
     * A null or unregistered listener gives false and leaves the list unchanged.
     */
    fun removeListener(l: Listener?): Boolean {
        return if (l != null) listeners.remove(l) else false
    }

    /**
     * Listeners are called in the order they were added.
     */
    private fun callListeners() {
        for (l in listeners) {
            l.onStateChanged()
        }
    }

    @JvmStatic
    fun sendEvent(action: String) {
        val intent = Intent(action)
        AppContext.getContext().sendBroadcast(intent)
    }

    init {
        // The filter includes every action handled in onReceive below.
        val filter = IntentFilter()
        filter.addAction(action_none)
        filter.addAction(action_prepared)
        filter.addAction(action_playing)
        filter.addAction(action_pause)
        filter.addAction(action_stop)
        filter.addAction(action_end)
        AppContext.getContext().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent or an unlisted action matches no branch, so neither the state nor
                // the listeners change.
                when (intent?.action) {
                    action_playing -> {
                        currentState = PlayState.PLAYING
                        callListeners()
                    }
                    action_pause -> {
                        currentState = PlayState.PAUSE
                        callListeners()
                    }
                    action_stop -> {
                        currentState = PlayState.STOP
                        callListeners()
                    }
                    action_end -> {
                        currentState = PlayState.END
                        callListeners()
                    }
                    action_prepared -> {
                        currentState = PlayState.PREPARED
                        callListeners()
                    }
                    action_none -> {
                        currentState = PlayState.NONE
                        callListeners()
                    }
                }
            }
        }, filter)
    }
}
