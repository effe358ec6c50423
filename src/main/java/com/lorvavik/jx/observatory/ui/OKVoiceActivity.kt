/*
 * Inflates its layout and puts an ObservatoryFragment into R.id.container, and does nothing else
 * of its own. It implements ObserAudioPlaySignal without overriding any member.
 */
package com.lorvavik.jx.observatory.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.mgr.ObserAudioPlaySignal

/**
 * The "OK之声" screen (the parent's mine page opens it): it holds ObservatoryFragment, whose title
 * bar closes it. It is an ObserAudioPlaySignal, so a talk keeps playing while it shows.
 */
class OKVoiceActivity : AppCompatActivity(), ObserAudioPlaySignal {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.obser_activity_ok_voice)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ObservatoryFragment())
                .commit()
        }
    }
}
