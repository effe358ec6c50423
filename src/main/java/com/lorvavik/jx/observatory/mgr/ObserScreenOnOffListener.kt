/*
 * One receiver, registered on the application context the first time init runs, watches for the
 * screen going off. It starts the lock-screen activity if OKAudioPlayMgr reports that a talk is
 * playing.
 */
package com.lorvavik.jx.observatory.mgr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.observatory.ui.AudioLockScreenActivity

/**
 * Brings up the audio lock screen when the screen goes off while a talk plays.
 */
internal object ObserScreenOnOffListener {

    private var registered = false

    /** Registers once; later calls do nothing. */
    fun init() {
        if (registered) return
        registered = true
        // Screen-off is delivered only to receivers registered at runtime, which is why
        // registration is done in code.
        AppContext.getContext().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Intent.ACTION_SCREEN_OFF && OKAudioPlayMgr.isPlaying()) {
                    // NEW_TASK is required because the receiver's context is not an activity.
                    context.startActivity(
                        Intent(context, AudioLockScreenActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
        }, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }
}
