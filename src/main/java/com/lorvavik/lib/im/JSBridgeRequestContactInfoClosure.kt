/*
 * No-argument callback object whose only action is logging that several specific contacts' details
 * were fetched.
 */
package com.lorvavik.lib.im

/**
 * 说明：   返回多人的基本信息
 */
internal object JSBridgeRequestContactInfoClosure  : () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestContactInfo 成功获取多个特定联系人信息， 通知前端页面")
    }

}
