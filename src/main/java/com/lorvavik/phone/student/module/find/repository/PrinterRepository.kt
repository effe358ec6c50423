/*
 * Implements IPrinterRepository by forwarding each call to one PrinterUtils instance, so scanning,
 * connecting, state queries and printing all work on that shared object. The instance is created
 * lazily on first use, so constructing the repository does no printer work.
 */
package com.lorvavik.phone.student.module.find.repository

import android.graphics.Bitmap
import com.lorvavik.phone.student.module.find.PrinterUtils
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.listeners.IFindPrinterListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectedStateChangeListener

class PrinterRepository : IPrinterRepository {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still share a single
     * PrinterUtils for the repository's lifetime.
     */
    private val printUtils by lazy { PrinterUtils() }

    override fun scanPrinter(listener: IFindPrinterListener) {
        printUtils.scanPrinters(listener)
    }

    override fun connect(
        mac: String,
        connectStateChangeListenerI: IPrinterConnectStateChangeListener
    ) {
        printUtils.connectPrinter(mac, connectStateChangeListenerI)
    }

    override fun hasPage(): Boolean {
        return printUtils.hasPaper()
    }

    override suspend fun getBattery(): Int? {

        return  printUtils.getBattery()
    }

    override fun isConnected(): Boolean {
        return printUtils.isConnected()
    }

    override fun stopScan() {

        printUtils.stopScan()
    }

    override fun setConnectStateChangeListener(listener: IPrinterConnectedStateChangeListener) {
        printUtils.setConnectStateChangeListener(listener)
    }

    override fun printer(bitmap: Bitmap, printerCount: Int) {
        // printerCount is passed by name to match the PrinterUtils parameter.
        printUtils.printer(bitmap, printerCount = printerCount)
    }

    /**
     * Computed on every read and never cached, so it reflects whatever PrinterUtils reports at
     * that moment.
     */
    override val printerInfo: PrinterInfo?
        get() = printUtils.getPrinterInfo()

}
