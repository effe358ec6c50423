/*
 * No-argument callback object whose only action is logging that chat history loaded successfully.
 */
package com.lorvavik.lib.im

/**
 * 说明：      读取聊天记录成功
 */
internal object JSBridgeRequestChatHistoryClosure: () -> Unit {
    override operator fun invoke () {
        Log.i("JSBridge.requestChatHistory 获取会话历史成功，通知前端页面")
    }
}
