/*
 * Handles taps on the cube image. If no AudioPlayCube is found in the tapped view's root, or it
 * already shows its play or close button, the tap goes to each registered listener whose key is an
 * ancestor of the tapped view. Otherwise the tap only reveals the play button while audio is
 * playing, or the close button when it is not.
 */
package com.lorvavik.jx.observatory.mgr

import android.view.View
import com.lorvavik.jx.observatory.util.hasParent
import com.lorvavik.jx.observatory.widget.AudioPlayCube

internal object OKAudioPlayMgrOnCubeImageClickListenerClosure : View.OnClickListener {

    override fun onClick(v: View) {
        val root = v.rootView

        val cubeView = root.findViewById<AudioPlayCube>(OKAudioPlayMgr.cubeID)

        if (cubeView == null || cubeView.isPlayButtonShown || cubeView.isCloseButtonShown) {
            OKAudioPlayMgr.cubeImageClickListeners.forEach {
                if (v.hasParent(it.key)) {
                    it.value.invoke()
                }
            }
        } else {
            if (OKAudioPlayMgr.isPlaying()) {
                cubeView.controlPlayButton(true)
            } else {
                cubeView.controlCloseButton(true)
            }
        }
    }
}
