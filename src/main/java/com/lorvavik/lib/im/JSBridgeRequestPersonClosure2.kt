/*
 * No-argument callback object whose only action is logging that the single-contact request failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：         返回某特定联系人基本信息失败
 */
internal object JSBridgeRequestPersonClosure2: () -> Unit {
    override operator fun invoke() {
        Log.i("JSBridge.requestPerson 网络请求失败，通知前端页面")
    }
}
