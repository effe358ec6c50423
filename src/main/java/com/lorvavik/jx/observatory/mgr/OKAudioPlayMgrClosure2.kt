/*
 * Saves or clears local playback progress for the current talk based on OkayAudioManager's state
 * at call time, then pushes position and total duration to each registered progress listener. It
 * does nothing when there is no current play data.
 */
package com.lorvavik.jx.observatory.mgr

internal object OKAudioPlayMgrClosure2 : () -> Unit {

    override fun invoke() {

        val playData = OKAudioPlayMgr.currentPlayData ?: return

        // Only a positive talk id gets progress saved or deleted, but the listeners below are
        // still notified for any talk id.
        if(playData.talkId > 0){
            when (OkayAudioManager.currentPlayState) {
                OkayAudioManager.PlayState.Playing -> {
                    OKAudioPlayMgr.saveLocalPlayProgress(
                        playData.talkId,
                        OkayAudioManager.currentPlayPosition
                    )
                }
                // On completion the saved progress is deleted rather than overwritten, since
                // currentPlayPosition reports 0 in the Complete state.
                OkayAudioManager.PlayState.Complete -> {
                    OKAudioPlayMgr.deleteLocalPlayProgress()
                }
                OkayAudioManager.PlayState.Error -> {
                    OKAudioPlayMgr.saveLocalPlayProgress(
                        playData.talkId,
                        OkayAudioManager.currentPlayPosition
                    )
                }
                OkayAudioManager.PlayState.Pause -> {
                    OKAudioPlayMgr.saveLocalPlayProgress(
                        playData.talkId,
                        OkayAudioManager.currentPlayPosition
                    )
                }
                else -> {
                    // ignore
                }
            }
        }

        OKAudioPlayMgr.progressListeners.forEach {
            it.invoke(OkayAudioManager.currentPlayPosition, OkayAudioManager.totalDuration)
        }
    }
}
