/*
 * Adapts the core LoadingDialog to ILoading. show, dismiss and isShowing all go to one dialog,
 * created for the given activity with this instance.
 */
package com.lorvavik.jx.widget.dialog

import android.app.Activity
import com.lorvavik.jx.core.widget.dialog.LoadingDialog
import com.lorvavik.magic.sdk.ILoading

/**
 * The magic SDK's loading indicator (MagicOcr's loading factory makes one per screen), shown with the jx core's
 * loading dialog.
 */
class OrcLoadingDialog(activity: Activity) : ILoading {

    private val dialog = LoadingDialog.create(activity, false)

    override fun show() = dialog.show()

    override fun dismiss() = dialog.dismiss()

    override val isShowing: Boolean
        get() = dialog.isShowing
}
