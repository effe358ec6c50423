/*
 * No-argument callback object whose only action is logging that one specific contact's details
 * were fetched.
 */
package com.lorvavik.lib.im

/**
 * 说明：         返回某特定联系人基本信息
 */
internal object JSBridgeRequestPersonClosure: () -> Unit{
    override operator fun invoke()
    {
        Log.i("JSBridge.requestPerson 成功获取某特定联系人信息， 通知前端页面")
    }
}
