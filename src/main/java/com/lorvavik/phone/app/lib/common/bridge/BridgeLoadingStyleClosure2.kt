/*
 * Supplies an ILoadingFactory whose loadings each wrap an OKLoadingDialog for the activity given
 * to newLoading. Each loading forwards show, dismiss and isShowing to that dialog.
 */
package com.lorvavik.phone.app.lib.common.bridge

import android.app.Activity
import com.lorvavik.phone.app.lib.common.dialog.OKLoadingDialog
import com.lorvavik.phone.common.bridge.ILoading
import com.lorvavik.phone.common.bridge.ILoadingFactory

internal object BridgeLoadingStyleClosure2 : () -> ILoadingFactory {

    override fun invoke(): ILoadingFactory {
        return object : ILoadingFactory {
            override fun newLoading(activity: Activity): ILoading {
                return object : ILoading {
                    /**
                     * lazy builds one dialog per ILoading on the first call to any of its three
                     * methods, so even isShowing or dismiss creates it if it runs first.
                     */
                    private val internalLoading by lazy { OKLoadingDialog(activity) }

                    override fun dismiss() {
                        internalLoading.dismiss()
                    }

                    override fun isShowing(): Boolean {
                        return internalLoading.isShowing()
                    }

                    override fun show(cancelable: Boolean) {
                        internalLoading.show(cancelable)
                    }
                }
            }
        }
    }
}
