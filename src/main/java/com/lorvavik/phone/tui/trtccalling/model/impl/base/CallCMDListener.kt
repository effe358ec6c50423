/*
 * Callback for a parsed call command, delivered with its business context and payload.
 */
package com.lorvavik.phone.tui.trtccalling.model.impl.base

import com.lorvavik.phone.tuicore.TUIBusinessInfo

/**
 * Call Commands Listener
 *
 * @suppress
 */
interface CallCMDListener {
    fun onCallCMD(businessInfo: TUIBusinessInfo, cmd: CallCMD, data: CallCMD.Data)
}
