/*
 * No-argument callback object whose only action is logging that the requestGroupInfo network call
 * failed.
 */
package com.lorvavik.lib.im

/**
 * 说明：        读取群基本信息失败
 */
internal object JSBridgeRequestGroupInfoClosure2: () -> Unit {
    override operator fun invoke(){
        Log.i("JSBridge.requestGroupInfo 网络请求失败，通知前端页面")
    }
}
