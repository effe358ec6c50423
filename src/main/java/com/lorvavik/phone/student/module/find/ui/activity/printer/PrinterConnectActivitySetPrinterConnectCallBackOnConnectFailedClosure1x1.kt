/*
 * Runs as a coroutine block after a connection fails. On the main thread it shows a failure toast,
 * and if the view model holds a current printer, it resets that printer's state and refreshes its
 * list item.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.common.widgets.toast.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrinterConnectActivitySetPrinterConnectCallBackOnConnectFailedClosure1x1(
    private val activity: PrinterConnectActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            "连接失败".toast()
            // mark the current printer as disconnected and refresh its item
            activity.viewModel.connectPrinter.value?.apply {
                connectState = 0
                activity.printersAdapter?.reFreshPrinterInfo(this)
            }
        }
    }
}
