/*
 * The room comes back through the callback, not a return value, so an implementation may answer
 * later, for example after a network request.
 */
package com.lorvavik.phone.tuicore.fetch

import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUIRoomInfo

/**
 * Gives the room a new call enters; the app supplies it at [com.lorvavik.phone.tuicore.TUICore.init].
 */
interface TUIRoomInfoFetcher {
    fun fetchRoom(businessInfo: TUIBusinessInfo, callback: TUICallback<TUIRoomInfo>)
}
