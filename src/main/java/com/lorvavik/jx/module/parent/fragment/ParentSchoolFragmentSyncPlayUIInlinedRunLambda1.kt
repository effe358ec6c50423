/*
 * Turns each player state reported through PlayStateCallback into a changeTalkViewState call on
 * the fragment for one view, which may be null. Only onPlaying, onReleased and the other states
 * differ in the two flags passed.
 */
package com.lorvavik.jx.module.parent.fragment

import android.view.View
import com.lorvavik.jx.module.parent.player.v2.PlayInfo
import com.lorvavik.jx.module.parent.player.v2.PlayStateCallback

class ParentSchoolFragmentSyncPlayUIInlinedRunLambda1 internal constructor(
    private val view: View?,
    private val info: PlayInfo,
    private val fragment: ParentSchoolFragment
) : PlayStateCallback {
    override fun onIdle() {
        fragment.changeTalkViewState(view, false, true)
    }

    override fun onPlaying() {
        // Playing is the one state that passes true then false.
        fragment.changeTalkViewState(view, true, false)
    }

    override fun onPause() {
        fragment.changeTalkViewState(view, false, true)
    }

    override fun onComplete() {
        fragment.changeTalkViewState(view, false, true)
    }

    override fun onError() {
        fragment.changeTalkViewState(view, false, true)
    }

    override fun onReadyPlay() {
        fragment.changeTalkViewState(view, false, true)
    }

    /**
     * Released is the one state that passes false for both flags; idle, pause, complete, error and
     * ready all pass false, true.
     */
    override fun onReleased() {
        fragment.changeTalkViewState(view, false, false)
    }

}
