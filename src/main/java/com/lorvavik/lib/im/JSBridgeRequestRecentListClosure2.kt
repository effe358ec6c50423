/*
 * No-argument callback object whose only action is logging that the recent conversation list
 * request failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：         获取最近会话列表失败
 */
internal object JSBridgeRequestRecentListClosure2: () -> Unit {
    override operator fun invoke() {
        Log.i("JSBridge.requestRecentList 网络请求失败，通知前端页面")
    }
}
