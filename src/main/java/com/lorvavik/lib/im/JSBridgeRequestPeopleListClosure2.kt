/*
 * No-argument callback object whose only action is logging that the people list request failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：  读取联系人列表，失败回调
 */
internal object JSBridgeRequestPeopleListClosure2: () -> Unit {
    override operator fun invoke()
    {
        Log.i("JSBridge.requestPeopleList 网络请求失败，通知前端页面")
    }
}
