/*
 * Translates media SDK player events into AudioPlayManager state codes and loading flags. It
 * reports 1 on start, 2 on pause, 3 when the last item completes and 4 on error, while buffering
 * turns loading on and then off. When an item that is not the last one completes, it posts
 * NextPlayRunnable instead. No handler reads the id argument, and stop and prepared events are
 * only logged.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.os.Handler
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.mediaplayersdk.player.IPlayerStateListener

class PlayerStateListener : IPlayerStateListener {
    override fun onBufferEnd(id: String?) {
        AudioPlayManager.log("audio buffer end")
        AudioPlayManager.callLoadingStateChanged(false)
    }

    override fun onBufferStart(id: String?) {
        AudioPlayManager.log("audio buffer start")
        AudioPlayManager.callLoadingStateChanged(true)
    }

    override fun onStop(id: String?) {
        AudioPlayManager.log("audio stop")
    }

    override fun onPrepared(id: String?) {
        AudioPlayManager.log("audio prepared")
    }

    override fun onCompletion(id: String?) {
        AudioPlayManager.log("audio completion")
        // On the last item it reports state 3 and clears loading instead of advancing.
        if (AudioPlayManager.currentPlayInfoIsLast()) {
            AudioPlayManager.callPlayStateChanged(3)
            AudioPlayManager.callLoadingStateChanged(false)
        } else {
            // Handler() binds to the Looper of the calling thread, so this must run on a thread
            // that has one. A delay of 0 runs playNext on a later loop pass rather than inside
            // this SDK callback.
            val handler = Handler()
            handler.postDelayed(NextPlayRunnable, 0)
        }
    }

    override fun onError(id: String?, message: String?, errorCode: Int) {
        AudioPlayManager.log("audio error")
        AudioPlayManager.callPlayStateChanged(4)
        AudioPlayManager.callLoadingStateChanged(false)
        // -4: network error
        if (errorCode == -4) {
            ToastUtils.showNetworkError()
        } else {
            ToastUtils.show(AppContext.getContext(), "播放出错")
        }
    }

    override fun onPause(id: String?) {
        AudioPlayManager.log("audio pause")
        AudioPlayManager.callPlayStateChanged(2)
        AudioPlayManager.callLoadingStateChanged(false)
    }

    override fun onStart(id: String?) {
        AudioPlayManager.log("audio start")
        AudioPlayManager.lastPlayInfo = null
        // When delegateOnNoWIfi() returns true, the start is undone with pause, and reporting
        // state 1 and resetting loading are both skipped.
        if (AudioPlayManager.delegateOnNoWIfi()) {
            AudioPlayManager.pause()
        } else {
            AudioPlayManager.callPlayStateChanged(1)
            AudioPlayManager.callLoadingStateChanged(false)
        }
    }
}
