/*
 * Forwards call events to the settable _internalReporter; while it is null, report does nothing
 * and the callback is never invoked.
 */
@file:JvmName("TUIInternalReporter")

package com.lorvavik.phone.tui.report

import com.lorvavik.phone.tui.TUICalling
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUIRoomInfo

/**
 * @suppress
 */
var _internalReporter: TUIReporter? = null

fun report(roomInfo: TUIRoomInfo, role: TUICalling.Role, event: TUIEvent, callback: TUICallback<Any>?) {
    _internalReporter?.report(roomInfo, role, event, callback)
}
