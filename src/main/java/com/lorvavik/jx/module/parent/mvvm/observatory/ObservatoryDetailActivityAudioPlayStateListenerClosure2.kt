/*
 * Builds the listener that passes native audio player states on to the activity's H5 page.
 * Invoking the object returns a lambda that takes a url, a play state and a loading flag, but only
 * the state is read. Each event is ignored unless the activity's checkNativeAndH5AudioIsBrother
 * flag is true.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import android.util.Log

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.jx.observatory.mgr.OkayAudioManager
import com.lorvavik.ui.resouces.skin.SkinAbleLinearLayout

internal class ObservatoryDetailActivityAudioPlayStateListenerClosure2(private val activity: ObservatoryDetailActivity) :
    () -> (String?, OkayAudioManager.PlayState, Boolean) -> Unit {

    override fun invoke(): (String?, OkayAudioManager.PlayState, Boolean) -> Unit {
        return listener@{ url: String?, playState: OkayAudioManager.PlayState, isLoading: Boolean ->
            if (!activity.checkNativeAndH5AudioIsBrother) return@listener
            Log.e("ObservatoryDetail", "playState:${playState.name}")
            when (playState) {
                OkayAudioManager.PlayState.Idle -> {
                    // Idle closes the H5 audio only when no play data is current.
                    if (OKAudioPlayMgr.currentPlayData == null) {
                        activity.notifyH5CloseAudio()
                    }
                }
                OkayAudioManager.PlayState.Playing -> {
                    activity.notifyH5PlayAudio()
                }
                OkayAudioManager.PlayState.Pause -> {
                    activity.notifyH5PauseAudio()
                }
                OkayAudioManager.PlayState.Complete -> {
                    // On completion, the H5 progress is first set to full length, with current
                    // equal to total, for example 120 of 120. Only then is the close sent.
                    val talkAudioTimeLength = OKAudioPlayMgr.currentPlayData?.talkAudioTimeLength?.toLong()

                    if (talkAudioTimeLength != null) {
                        activity.notifyH5SeekProgressOfAudio(talkAudioTimeLength, talkAudioTimeLength)
                    }
                    //延时处理
                    activity.findViewById<SkinAbleLinearLayout>(R.id.content_container).postDelayed({
                        // The close runs 500 ms later, so this check keeps it from calling into a
                        // finishing or destroyed activity.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            activity.notifyH5CloseAudio()
                        }
                    }, 500L)
                }
                OkayAudioManager.PlayState.Error -> {
                    activity.notifyH5CloseAudio()
                }
                else -> {
                }
            }
        }
    }
}
