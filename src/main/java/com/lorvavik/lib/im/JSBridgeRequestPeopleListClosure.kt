/*
 * No-argument callback object whose only action is logging that the current user's contacts were
 * fetched.
 */
package com.lorvavik.lib.im

/**
 * 说明：                  读取联系人列表，成功回调
 */
internal object JSBridgeRequestPeopleListClosure: () -> Unit {
    override operator fun invoke() {
        Log.i("JSBridge.requestPeopleList 成功获取到当前用户的联系人信息， 通知前端页面")
    }
}
