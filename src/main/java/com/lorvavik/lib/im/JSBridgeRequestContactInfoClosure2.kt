/*
 * No-argument callback object whose only action is logging that the multi-contact info request
 * failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：   返回多人的基本信息失败
 */
internal object JSBridgeRequestContactInfoClosure2  : () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestContactInfo 网络请求失败，通知前端页面")
    }

}
