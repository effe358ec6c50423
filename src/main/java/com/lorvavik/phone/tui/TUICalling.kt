/*
 * Every listener argument but totalTime may be null, so a listener must cope with missing users,
 * type, role, view or message. The app sets one listener through setCallingListener.
 */
package com.lorvavik.phone.tui

import android.view.View

/**
 * The calling component as the app sees it: the kinds of call, the two sides, and the listener of
 * a call's start, events and end.
 */
interface TUICalling {

    enum class Type { AUDIO, VIDEO }

    enum class Role { INVITER, INVITEE }

    enum class Event

    interface TUICallingListener {
        fun onCallStart(userIDs: Array<out String>?, type: Type?, role: Role?, tuiCallingView: View?)
        fun onCallEvent(event: Event?, type: Type?, role: Role?, message: String?)
        fun onCallEnd(userIDs: Array<out String>?, type: Type?, role: Role?, totalTime: Long)
    }

    fun setCallingListener(listener: TUICallingListener?)
}
