/*
 * Logs every progress tick from the media SDK and forwards it to AudioPlayManager, except while
 * currentState is 4. That is the code PlayerStateListener reports on error. The progress value
 * itself is not passed on.
 */
package com.lorvavik.jx.module.parent.player.v2

import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener

internal object PlayerProgressListener : IPlayerProgressListener {
    override fun onProgress(progress: Int) {
        AudioPlayManager.log("当前state : ${AudioPlayManager.currentState}, 进度回调 : $progress")
        if (AudioPlayManager.currentState != 4) {
            AudioPlayManager.onPlayProgressChanged()
        }
    }
}
