/*
 * Listens for printer cover, paper and print-complete events for PrintDetailsActivity, and ignores
 * each one while the activity's isVisibility flag is false. Accepted events launch on the
 * activity's lifecycleScope. Cover changes are handed to a separate closure. Paper changes and
 * completion switch to the main thread, where they toggle llPageInfo or show a toast.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectedStateChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrintDetailsActivitySetConnectStateChangeListenerClosure internal constructor(internal val activity: PrintDetailsActivity) :
    IPrinterConnectedStateChangeListener {

    override fun onCoverStateChange(isOpen: Boolean) {
        logD("onCoverStateChange $isOpen")
        // Events that arrive while the activity is not visible are dropped, not queued.
        if (!activity.isVisibility) {
            return
        }
        activity.lifecycleScope.launch(block = PrintDetailsActivitySetConnectStateChangeListenerOnCoverStateChangeClosure1x1(this))
    }

    override fun onPaperStateChange(hasPaper: Boolean) {
        logD("onPaperStateChange $hasPaper")
        if (!activity.isVisibility) {
            return
        }
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // The page info appears when paper is missing: hasPaper false shows llPageInfo,
                // and true hides it.
                activity.binding.llPageInfo.setVisibleOrGone(!hasPaper)
            }
        }
    }


    override fun onPrintComplete() {
        if (!activity.isVisibility) {
            return
        }
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                toast("打印完成")
            }
        }
    }
}
