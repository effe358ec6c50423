/*
 * No-argument callback object whose only action is logging that the beta contact list loaded.
 */
package com.lorvavik.lib.im

internal object JSBridgeRequestContactBetaClosure: () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestContactBeta 获取聊天列表成功（beta 版本），通知前端页面")
    }
}
