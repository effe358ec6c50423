package com.lorvavik.jx.module.parent.player.v2

import com.lorvavik.jx.core.utils.runOnMain
import com.lorvavik.jx.core.widget.dialog.ToastUtils

/**
 * The player's toast: shown on the main thread, since the report callbacks may arrive on another.
 */
object OKToast {
    fun showToast(msg: String) {
        runOnMain { ToastUtils.show(msg) }
    }
}
