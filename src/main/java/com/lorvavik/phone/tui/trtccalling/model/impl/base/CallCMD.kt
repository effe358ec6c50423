/*
 * Models the signaling commands exchanged during a call, each identified by its string symbol,
 * plus the Data payload carried alongside them.
 */
package com.lorvavik.phone.tui.trtccalling.model.impl.base

/**
 * The command within the communication
 *
 * @suppress
 */
sealed class CallCMD(val symbol: String) {

    object INVITE : CallCMD("invite")

    object CANCEL : CallCMD("cancel")

    object REJECT : CallCMD("reject")

    object BUSY : CallCMD("busy")

    object TIMEOUT : CallCMD("timeout")

    class Unsupported(symbol: String) : CallCMD(symbol)

    data class Data(val userId: String, val roomId: String, val callId: String, val callType: Int, val appId: Int?, val userSig: String?)

    companion object {
        /**
         * Maps a received symbol to its singleton command by exact, case-sensitive match; any
         * other string, e.g. "Invite", yields a new Unsupported that keeps the raw text.
         */
        fun from(cmdStr: String): CallCMD {
            return when {
                cmdStr == INVITE.symbol -> INVITE
                cmdStr == REJECT.symbol -> REJECT
                cmdStr == CANCEL.symbol -> CANCEL
                cmdStr == BUSY.symbol -> BUSY
                cmdStr == TIMEOUT.symbol -> TIMEOUT
                else -> Unsupported(cmdStr)
            }
        }
    }
}
