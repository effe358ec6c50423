/*
 * No-argument callback whose only effect is logging an audio-message read-state update request.
 */
package com.lorvavik.lib.im

internal object JSBridgeUpdateUnreadAudioMsgClosure : () -> Unit {

    override fun invoke() {
        Log.i("JSBridge.updateUnreadAudioMsg 前端请求修改语音消息已读和未读，" +
                " 通知前端页面")
    }
}
