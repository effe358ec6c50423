/*
 * No-argument callback object whose only action is logging a success message for requestGroupInfo.
 */
package com.lorvavik.lib.im

/**
 * 说明：      读取群基本信息成功
 */
internal object JSBridgeRequestGroupInfoClosure: () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestGroupInfo 获取会话历史成功，通知前端页面")
    }
}
