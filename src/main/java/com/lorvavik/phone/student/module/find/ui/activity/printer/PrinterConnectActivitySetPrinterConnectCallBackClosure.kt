/*
 * Handles printer connection events for PrinterConnectActivity. On connect it re-registers the
 * view model's listener, stores the connected printer's address in PrinterCache, closes the
 * activity, then refreshes that printer's row with its paper, battery and connection state. On
 * disconnect or failure it only changes adapter button state. Each event but the listener
 * re-registration is ignored when the adapter is null or has no rows.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.data.local.PrinterCache
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrinterConnectActivitySetPrinterConnectCallBackClosure(internal val activity: PrinterConnectActivity) :
    IPrinterConnectStateChangeListener {

    override fun onConnected() {
        logD("onConnected----")
        activity.viewModel.setConnectStateChangeListener()
        // This check follows the listener re-registration, so the listener is restored even when
        // there are no rows, but the address is then not cached.
        if (activity.printersAdapter?.data.isNullOrEmpty()) return
        activity.viewModel.connectPrinter.value?.let {
            PrinterCache.lastConnectedPrinter().value = it.address
            toast("连接成功")
            activity.finish()
            activity.lifecycleScope.launch {
                // Refresh the connected printer's paper, battery and connection state
                it.hasPage = activity.viewModel.hasPage(it.address)
                // Only the battery read is moved to Dispatchers.Default, while hasPage and
                // getConnectState run on lifecycleScope's main dispatcher.
                val battery = withContext(Dispatchers.Default) { activity.viewModel.getBattery(it.address) }
                it.battery = battery
                it.connectState = activity.viewModel.getConnectState(it.address)
                withContext(Dispatchers.Main) {
                    activity.printersAdapter?.reFreshPrinterInfo(it)
                }
            }
        }
    }

    override fun onDisconnected() {
        logD("onDisconnected----")

        if (activity.printersAdapter?.data.isNullOrEmpty()) return
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                activity.printersAdapter?.resetConnectedButtonState()
            }
        }
    }

    override fun onConnectFailed() {
        logD("onConnectFailed----")

        if (activity.printersAdapter?.data.isNullOrEmpty()) return
        // The coroutine body is a separate closure object that is given the activity.
        activity.lifecycleScope.launch(block = PrinterConnectActivitySetPrinterConnectCallBackOnConnectFailedClosure1x1(activity))
    }
}
