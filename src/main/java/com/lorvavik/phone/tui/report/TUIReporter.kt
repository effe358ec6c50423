/*
 * Hook receiving a room, caller role and call event, with an optional result callback.
 */
package com.lorvavik.phone.tui.report

import com.lorvavik.phone.tui.TUICalling
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUIRoomInfo

interface TUIReporter {

    fun report(roomInfo: TUIRoomInfo, role: TUICalling.Role, event: TUIEvent, callback: TUICallback<Any>?)
}
