/*
 * No-argument callback object whose only action is logging that the recent conversation list
 * loaded.
 */
package com.lorvavik.lib.im

/**
 * 说明：     获取最近会话列表成功
 */
internal object JSBridgeRequestRecentListClosure: () -> Unit {
    override operator fun invoke() {
        Log.i("JSBridge.requestRecentList 获取最近会话列表成功，通知前端页面")
    }
}
