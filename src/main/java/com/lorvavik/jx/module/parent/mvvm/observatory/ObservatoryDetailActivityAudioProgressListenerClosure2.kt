/*
 * Builds the listener that forwards native playback position to the H5 page. It passes the values
 * as (total, current), the reverse of the incoming (current, total). Calls are skipped while the
 * activity flag is false or when the current time is 0.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import android.util.Log

internal class ObservatoryDetailActivityAudioProgressListenerClosure2(private val activity: ObservatoryDetailActivity) :
    () -> (Long, Long) -> Unit {

    override fun invoke(): (Long, Long) -> Unit {
        return listener@{ currentTime: Long, totalTime: Long ->
            Log.e("ObservatoryDetail", "audioProgressListener totalTime:$totalTime, currentTime:$currentTime")
            if (!activity.checkNativeAndH5AudioIsBrother) return@listener
            if (currentTime == 0L) {
                return@listener
            }
            activity.notifyH5SeekProgressOfAudio(totalTime, currentTime)
        }
    }
}
