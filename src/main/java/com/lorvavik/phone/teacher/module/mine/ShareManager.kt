/*
 * Fetches a class QR code through ShareDialogUtil and shows it in a ShareDiaLog. The companion
 * also serves as that dialog's permission listener. It requests storage write permission from the
 * remembered context and forwards the result to the current dialog. All state is shared
 * statically: one dialog and the context from the latest createQRInfo call. requestPermission
 * depends on that context, so createQRInfo must run first.
 */
package com.lorvavik.phone.teacher.module.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import com.lorvavik.phone.common.android_permission.PermissionRequester
import com.lorvavik.phone.common.share.joinclass.ShareDiaLog
import com.lorvavik.phone.common.share.joinclass.bean.QrBean
import com.lorvavik.phone.common.share.joinclass.listener.RequestPermissionListener
import com.lorvavik.phone.common.widgets.toast.toast
import java.lang.ref.WeakReference

class ShareManager {

    companion object : RequestPermissionListener {
        /**
         * Holds at most one dialog. Each new share hides and replaces the previous one.
         */
        private var shareDiaLog : ShareDiaLog? = null

        /**
         * Overwritten on every createQRInfo call, so overlapping requests all display on the most
         * recent context.
         */
        var mContext : WeakReference<Context>? = null

        /**
         * 展示我的班级（二维码加入班级）分享弹框
         */
        internal fun shareMineClass(context: Context,qrBean : QrBean?) {
            //关闭旧弹窗并置为null
            if (shareDiaLog != null) {
                shareDiaLog?.hideDialog()
                shareDiaLog = null
            }
            shareDiaLog = ShareDiaLog(context)
            shareDiaLog?.run {
                // The dialog reports permission needs back to this companion, which keeps it wired
                // to the current dialog only.
                setRequestPermissionListener(this@Companion)
                setShareData(qrBean)
                show()
            }
        }

        fun createQRInfo(context: WeakReference<Context>?,classId: Int, classCode: String) {
            mContext = context
            ShareDialogUtil.createQRInfo(classId,classCode, object : QrListener {
                override fun loadQrSuccess(qrBean :QrBean?) {
                    // Nothing is shown if the context has been collected or its Activity has closed.
                    val ctx = mContext?.get() ?: return
                    if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return
                    shareMineClass(ctx,qrBean)
                }

                // The message from ShareDialogUtil is never null, so every failure shows a toast.
                override fun loadQrError(msg: String?) {
                    if (msg != null) {
                        toast(msg)
                    }
                }
            })
        }


        /**
         * The result goes to whichever dialog is current, or is ignored if none is showing.
         */
        override fun onRequestPermissionsResult(flag: Boolean) {
            shareDiaLog?.onRequestPermissionsResult(flag)
        }

        override fun requestPermission() {
            // Throws if no context was set or if it has been collected.
            requestSystemPermiss(mContext?.get()!!)
        }

        /**
         * 申请存储权限
         */
        private fun requestSystemPermiss(context: Context) {
            // The context must be an Activity. Any other Context fails this cast.
            PermissionRequester.request(
                context as Activity,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) { flag: Boolean, _: List<String>? ->
                onRequestPermissionsResult(
                    flag
                )
            }
        }
    }

}
