/*
 * No-argument callback object whose only action is logging that beta room creation succeeded.
 */
package com.lorvavik.lib.im

internal object JSBridgeRequestCreateRoomBetaClosure: () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestCreateRoomBeta 创建房间和获取群信息成功（beta 版本），通知前端页面")
    }
}
