/*
 * Shows a toast after a failed send. For ecode 900003 or -1 it shows the server's message. For any
 * other code, or a null meta whose ecode is then null, it shows the fixed failure text.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import com.lorvavik.jx.core.http.HttpMeta
import com.lorvavik.jx.core.widget.dialog.ToastUtils

internal object ObservatoryDetailActivityInitViewModelClosure : (HttpMeta.Meta?) -> Unit {

    override fun invoke(meta: HttpMeta.Meta?) {

        when (meta?.ecode) {
            900003 -> {
                ToastUtils.show(meta.emsg)
            }
            -1 -> {
                ToastUtils.show(meta.emsg)
            }
            else -> {
                ToastUtils.show("发送失败")
            }
        }

    }
}
