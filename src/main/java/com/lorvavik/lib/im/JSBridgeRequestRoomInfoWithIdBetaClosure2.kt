/*
 * No-argument callback object whose only action is logging that the room-by-id request failed.
 */
package com.lorvavik.lib.im

internal object JSBridgeRequestRoomInfoWithIdBetaClosure2: () -> Unit {
    override operator fun invoke() {
        Log.i("JSBridge.requestRoomInfoWithIdBeta 网络请求失败，通知前端页面")
    }
}
