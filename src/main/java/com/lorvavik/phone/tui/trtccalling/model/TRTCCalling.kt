/*
 * Turns incoming call signals into one piece of state, the invitation being rung, and fans each
 * change out to the registered delegates. An INVITE sets the invitation and reports it; CANCEL,
 * TIMEOUT, REJECT and BUSY clear it and report only when their callId matches it. Notification
 * taps pass straight through, and one instance serves the process through sharedInstance.
 */
package com.lorvavik.phone.tui.trtccalling.model

import android.annotation.SuppressLint
import android.content.Context
import com.lorvavik.phone.tui.report.TUIReporter
import com.lorvavik.phone.tui.report._internalReporter
import com.lorvavik.phone.tui.trtccalling.model.impl.base.CallCMD
import com.lorvavik.phone.tui.trtccalling.model.impl.base.CallCMDListener
import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.lorvavik.phone.tuicore.TUIRoomInfo

/**
 * The calling model: takes the call signals that come by push (invite, cancel, reject, busy,
 * timeout) and the taps on their notifications, keeps the invitation being rung, and tells its
 * delegates. The audio of a call is the TRTC engine's, which this build does not hold.
 */
class TRTCCalling private constructor(context: Context) : CallCMDListener {

    private val appContext: Context = context.applicationContext
    /**
     * Registered listeners in order of adding; addDelegate keeps each at most once, compared by
     * equals.
     */
    private val delegates = ArrayList<TRTCCallingDelegate>()

    /** The invitation being rung; null when none is. */
    var currentInvitation: TUIRoomInfo? = null
        private set

    /**
     * The reporter is stored outside this instance, in _internalReporter, so everything reading
     * that property shares it; null clears it.
     */
    fun setReporter(reporter: TUIReporter?) {
        _internalReporter = reporter
    }

    fun addDelegate(delegate: TRTCCallingDelegate) {
        if (!delegates.contains(delegate)) delegates.add(delegate)
    }

    fun removeDelegate(delegate: TRTCCallingDelegate) {
        delegates.remove(delegate)
    }

    override fun onCallCMD(businessInfo: TUIBusinessInfo, cmd: CallCMD, data: CallCMD.Data) {
        // Captured before the when, so every match below compares against the invitation as it
        // stood when the signal arrived.
        val current = currentInvitation
        when (cmd) {
            // A new invite replaces any invitation still ringing, and the old one gets no cancel
            // callback.
            CallCMD.INVITE -> {
                currentInvitation = TUIRoomInfo(
                    data.appId ?: 0, data.userId, data.userSig ?: "", data.roomId, data.callId, data.callType
                )
                // Loops over a copy, so a delegate may add or remove delegates inside its callback
                // without breaking the loop. The inviter is also the only member of the user list,
                // and isFromGroup is false.
                delegates.toList().forEach {
                    it.onInvited(businessInfo, data.userId, mutableListOf(data.userId), false, data.callType)
                }
            }
            // Signals of another call than the one being rung change nothing.
            CallCMD.CANCEL -> if (current?.callId == data.callId) {
                // Cleared before the delegates run, so any of them reading currentInvitation
                // already sees null.
                currentInvitation = null
                delegates.toList().forEach { it.onInvitationCancelled() }
            }
            CallCMD.TIMEOUT -> if (current?.callId == data.callId) {
                currentInvitation = null
                delegates.toList().forEach { it.onCallingTimeout() }
            }
            CallCMD.REJECT -> if (current?.callId == data.callId) {
                currentInvitation = null
                delegates.toList().forEach { it.onReject(data.userId) }
            }
            CallCMD.BUSY -> if (current?.callId == data.callId) {
                currentInvitation = null
                delegates.toList().forEach { it.onLineBusy(data.userId) }
            }
            is CallCMD.Unsupported -> Unit
        }
    }

    /**
     * The user tapped the notification of [cmd] for the call [callId].
     */
    fun processNotificationClick(cmd: CallCMD, callId: String) {
        // Passes the tap to every delegate, over a copy of the list, and leaves currentInvitation
        // as it is.
        delegates.toList().forEach { it.onNotificationOpen(cmd) }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TRTCCalling? = null

        @JvmStatic
        fun sharedInstance(context: Context): TRTCCalling =
            instance ?: synchronized(this) {
                // Only the first caller's context counts, and only its application context is
                // held.
                instance ?: TRTCCalling(context).also { instance = it }
            }
    }
}
