/*
 * No-argument callback whose only effect is logging that an audio-message read-state update
 * failed.
 */
package com.lorvavik.lib.im

internal object JSBridgeUpdateUnreadAudioMsgClosure2 : () -> Unit {

    override fun invoke() {
        Log.i("JSBridge.updateUnreadAudioMsg 前端请求修改语音消息已读和未读__失败，通知前端页面")
    }
}
