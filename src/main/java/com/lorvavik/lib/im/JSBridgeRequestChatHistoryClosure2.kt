/*
 * No-argument callback object whose only action is logging that the chat history request failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：      读取聊天记录失败
 */
internal object JSBridgeRequestChatHistoryClosure2: () -> Unit {
    override operator fun invoke () {
        Log.i("JSBridge.requestChatHistory 网络请求失败，通知前端页面")
    }
}
