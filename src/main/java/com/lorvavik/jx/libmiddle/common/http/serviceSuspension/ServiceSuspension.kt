/*
 * Shows a server message as a one-button reminder dialog over the most recently recorded activity,
 * marking the app as out of service and turning toasts off while it is shown. While the flag is
 * set, SuspensionLifeCycle finishes every newly created activity. It is unregistered before being
 * registered, so repeated messages never add it twice. Tapping the button dismisses the dialog,
 * clears the flag, turns toasts back on and removes the callbacks.
 */
package com.lorvavik.jx.libmiddle.common.http.serviceSuspension

import android.app.Application
import android.view.View
import com.lorvavik.jx.core.base.AppPageRecord
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import java.lang.ref.WeakReference

object ServiceSuspension {
    /**
     * 服务停服标识
     */
    var isServerOutOfService = false
        private set
    private val lifeCycle = SuspensionLifeCycle()

    fun handle(message: String?) {
        // Null, empty or whitespace-only messages return at once and change no state.
        if (message == null || message.isBlank()) return

        isServerOutOfService = true
        ToastUtils.canShowToast = false
        // Both flags are already set at this point, so the early return has to undo them when no
        // activity is recorded.
        val activity = AppPageRecord.lastActivity ?: let {
            isServerOutOfService = false
            ToastUtils.canShowToast = true
            return
        }
        (AppContext.getContext() as Application).unregisterActivityLifecycleCallbacks(lifeCycle)
        (AppContext.getContext() as Application).registerActivityLifecycleCallbacks(lifeCycle)
        RemindDialog.showDialog(WeakReference(activity), 2, false, "", message, "", "", "我知道了", null,
            object : RemindDialog.RemindDialogCallback {
                override fun dialogCallBack(view: View, baseDialog: RemindDialog.BaseDialog) {
                    baseDialog.dismiss()
                    // After the button tap, only an activity whose class name contains
                    // StartActivity is finished; any other activity stays open.
                    if (activity.javaClass.name.contains("StartActivity")) {
                        activity.finish()
                    }
                    isServerOutOfService = false
                    ToastUtils.canShowToast = true
                    (AppContext.getContext() as Application).unregisterActivityLifecycleCallbacks(lifeCycle)
                }
            })
    }
}
