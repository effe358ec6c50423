/*
 * Reacts to printer scan events. For each device address not seen before, it records the address
 * in the view model's set, then in the activity's lifecycle scope builds a PrinterInfo from a
 * saved or reported name, battery, page and connection state. It then adds that item to the list
 * on the main thread. The finish event is handed to a separate closure.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import android.bluetooth.BluetoothDevice

import androidx.lifecycle.lifecycleScope

import com.lorvavik.phone.common.android.ext.gone
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.data.local.PrinterCache
import com.lorvavik.phone.student.module.find.listeners.IFindPrinterListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrinterConnectActivityScanPrintersClosure(private val activity: PrinterConnectActivity) : IFindPrinterListener {
    override fun onStart() {
        logD("scanPrinters-- onStart")
    }

    override fun onFound(bluetoothDevice: BluetoothDevice, rssi: Int, model: String) {
        logD("scanPrinters-- onFound model $model SN:${bluetoothDevice.address}  isContains:${activity.viewModel.foundedPrinters.contains(bluetoothDevice.address)}")
        // The address is added before the coroutine starts, so a repeat onFound for the same
        // device stops here even while the first item is still being built.
        if (activity.viewModel.foundedPrinters.contains(bluetoothDevice.address)) return
        activity.viewModel.foundedPrinters.add(bluetoothDevice.address)

        activity.lifecycleScope.launch {
            //如果用户修改过打印机名称，那么使用用户设置的名称
            val localName =
                PrinterCache.getNameArchive(bluetoothDevice.address).value
            // A name the user saved, for example "Desk", wins over the model string reported by
            // the scan.
            val printerName = localName ?: model
            val printer = PrinterInfo(
                printerName,
                bluetoothDevice.address,
                battery = withContext(Dispatchers.Default) {
                    // The battery read runs on the Default dispatcher so it stays off the main
                    // thread.
                    activity.viewModel.getBattery(bluetoothDevice.address)
                },
                hasPage = activity.viewModel.hasPage(bluetoothDevice.address),
                connectState = activity.viewModel.getConnectState(bluetoothDevice.address),
            )
            // Views and the adapter are only changed back on Main, where the "not found" panel is
            // hidden once any printer appears.
            withContext(Dispatchers.Main) {
                activity.binding.clNotFindPrinter.gone()
                activity.printersAdapter?.addPrinterInfo(printer)
            }
        }
    }

    override fun onFinished() {
        // Launching in lifecycleScope ties the finish work to the activity's lifecycle.
        activity.lifecycleScope.launch(block = PrinterConnectActivityScanPrintersOnFinishedClosure1x1(activity))
        logD("scanPrinters-- onFinished")
    }
}
