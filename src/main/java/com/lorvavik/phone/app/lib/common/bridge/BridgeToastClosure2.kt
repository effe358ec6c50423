/*
 * Supplies an IToastFactory that converts each message to a String and shows it through the toast
 * or longToast extensions. The context argument is not passed on.
 */
package com.lorvavik.phone.app.lib.common.bridge

import android.content.Context
import com.lorvavik.phone.common.bridge.IToastFactory
import com.lorvavik.phone.common.widgets.toast.longToast
import com.lorvavik.phone.common.widgets.toast.toast

internal object BridgeToastClosure2 : () -> IToastFactory {
    override fun invoke(): IToastFactory {
        return object : IToastFactory {
            override fun toast(context: Context, msg: CharSequence) {
                msg.toString().toast()
            }

            override fun longToast(context: Context, msg: CharSequence) {
                msg.toString().longToast()
            }

            override fun toastOnFailed(msg: CharSequence?) {
                msg.toString().toast()
            }

            /**
             * Shows a fixed network-error message as a short toast; callers supply no text.
             */
            override fun toastNetworkError() {
                "网络不给力".toast()
            }
        }
    }

}
