package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorvavik.jx.module.parent.R

/**
 * A talk row's play button with three looks: normal (not the current track), playing and paused.
 * Normal and paused show the play icon, playing shows the pause icon; the row's click handler
 * reads the state to choose between toggling the current track and starting this one.
 */
class AudioPlayStateBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var state = STATE_NORMAL

    init {
        setStateNormal()
    }

    fun setStateNormal() {
        state = STATE_NORMAL
        setImageResource(R.drawable.audio_bottom_control_play)
    }

    fun setStatePlaying() {
        state = STATE_PLAYING
        setImageResource(R.drawable.audio_bottom_control_pause)
    }

    fun setStatePause() {
        state = STATE_PAUSE
        setImageResource(R.drawable.audio_bottom_control_play)
    }

    fun isStatePlaying(): Boolean = state == STATE_PLAYING

    fun isStatePause(): Boolean = state == STATE_PAUSE

    private companion object {
        const val STATE_NORMAL = 0
        const val STATE_PLAYING = 1
        const val STATE_PAUSE = 2
    }
}
