/*
 * No-argument callback object whose only action is logging that the beta room creation request
 * failed.
 */
package com.lorvavik.lib.im

internal object JSBridgeRequestCreateRoomBetaClosure2: () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestCreateRoomBeta 网络请求失败，通知前端页面")
    }
}
