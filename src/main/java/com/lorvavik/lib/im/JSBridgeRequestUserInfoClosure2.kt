/*
 * No-argument callback object whose only action is logging that the current user info request
 * failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：     返回当前用户信息失败
 */
internal object JSBridgeRequestUserInfoClosure2 :  () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestUserInfo 网络请求失败，通知前端页面")
    }
}
