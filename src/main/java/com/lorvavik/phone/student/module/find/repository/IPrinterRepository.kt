/*
 * Defines the printer operations a caller can use: scanning for printers, connecting to one by MAC
 * address, reading paper, battery and connection state, and printing a bitmap a given number of
 * times. Scan results and connection changes come back through the listener objects passed in, not
 * through return values.
 */
package com.lorvavik.phone.student.module.find.repository

import android.graphics.Bitmap
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.listeners.IFindPrinterListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectedStateChangeListener

interface IPrinterRepository : IRepository {
    val printerInfo: PrinterInfo?

    fun scanPrinter(listener: IFindPrinterListener)

    fun connect(mac: String, connectStateChangeListenerI: IPrinterConnectStateChangeListener)

    fun hasPage(): Boolean

    suspend fun getBattery(): Int?

    fun isConnected(): Boolean

    fun stopScan()

    fun setConnectStateChangeListener(listener: IPrinterConnectedStateChangeListener)

    fun printer(bitmap: Bitmap, printerCount: Int)
}
