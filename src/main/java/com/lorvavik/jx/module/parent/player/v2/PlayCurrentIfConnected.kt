/*
 * Plays the current item only when the network is connected, and otherwise shows a network-error
 * toast. Because it is a () -> Unit, it can also be passed wherever a function value is expected.
 */
package com.lorvavik.jx.module.parent.player.v2

import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils

internal object PlayCurrentIfConnected : () -> Unit {

    override fun invoke() {
        checkNetworkAndPlay()
    }

    fun checkNetworkAndPlay() {
        if (AppUtil.isNetworkConnected()) {
            AudioPlayManager.playCurrent()
        } else {
            ToastUtils.showNetworkError()
        }
    }
}
