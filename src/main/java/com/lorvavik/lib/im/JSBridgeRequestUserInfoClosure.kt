/*
 * No-argument callback object whose only action is logging that current user info was fetched.
 */
package com.lorvavik.lib.im

/**
 * 说明：     返回当前用户信息
 */
internal object JSBridgeRequestUserInfoClosure :  () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestUserInfo 获取当前用户信息成功，通知前端页面")
    }
}
