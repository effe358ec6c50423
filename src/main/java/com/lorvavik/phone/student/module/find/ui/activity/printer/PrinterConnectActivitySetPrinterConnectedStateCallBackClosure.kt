/*
 * Handles changes reported while a printer is connected. When the printer cover opens or closes,
 * it asks the view model whether paper is present and passes that to the adapter. isOpen is only
 * logged.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectedStateChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrinterConnectActivitySetPrinterConnectedStateCallBackClosure(internal val activity: PrinterConnectActivity) :
    IPrinterConnectedStateChangeListener {

    override fun onCoverStateChange(isOpen: Boolean) {
        logD("onCoverStateChange :$isOpen")
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // Here hasPage is called with no address, unlike the per-address call in the
                // connect callback.
                activity.printersAdapter?.reFreshPrinterPageState(activity.viewModel.hasPage())
            }
        }
    }

}
