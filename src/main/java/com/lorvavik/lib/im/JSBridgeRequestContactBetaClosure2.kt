/*
 * No-argument callback object whose only action is logging that the beta contact request failed.
 */
package com.lorvavik.lib.im

internal object JSBridgeRequestContactBetaClosure2: () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestContactBeta 网络请求失败，通知前端页面")
    }
}
