/*
 * No-argument callback object whose only action is logging that room lookup by id succeeded.
 */
package com.lorvavik.lib.im

internal object JSBridgeRequestRoomInfoWithIdBetaClosure: () -> Unit {
    override operator fun invoke() {
        Log.i("JSBridge.requestRoomInfoWithIdBeta 根据Id获取房间信息成功（beta 版本），通知前端页面")
    }
}
