/*
 * Immutable bundle of the app, user, signature, room and call identifiers, together with the call
 * type.
 */
package com.lorvavik.phone.tuicore

data class TUIRoomInfo(
    val appId: Int,
    val userId: String,
    val userSig: String,
    val roomId: String,
    val callId: String,
    val callType: Int
)
