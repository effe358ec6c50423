/*
 * Exposes a printer repository to the UI layer, passing scan, connect, state-listener, battery,
 * paper and print calls through to it. Queries that take a MAC first compare it with the value
 * from PrinterCache.lastConnectedPrinter(), so only that printer gets real answers and any other
 * MAC gets a fixed fallback.
 */
package com.lorvavik.phone.student.module.find.model.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.data.local.PrinterCache
import com.lorvavik.phone.student.module.find.listeners.IFindPrinterListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectedStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.PrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.PrinterConnectedStateChangeListener
import com.lorvavik.phone.student.module.find.repository.IPrinterRepository

/**
 * 打印机连接VM
 **/
class PrinterConnectViewModel(
    repository: IPrinterRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IPrinterRepository>(repository, savedStateHandle) {

    val connectPrinter = MutableLiveData<PrinterInfo>()

    // 搜索到的打印机
    val foundedPrinters: MutableList<String> = mutableListOf()

    fun scanPrinter(listener: IFindPrinterListener) {
        repository.scanPrinter(listener)
    }

    fun setConnectStateChangeListener(
        listener: IPrinterConnectedStateChangeListener = PrinterConnectedStateChangeListener
    ) {
        repository.setConnectStateChangeListener(listener)
    }

    /**
     * Reads repository.printerInfo only while isConnected() is true, so callers get null after a
     * disconnect.
     */
    fun getConnectedPrinterInfo(): PrinterInfo? {
        return if (isConnected()) {
            repository.printerInfo
        } else null
    }

    /**
     * Without an explicit listener, the shared PrinterConnectStateChangeListener object receives
     * the connection callbacks.
     */
    fun connect(
        mac: String,
        connectStateChangeListenerI: IPrinterConnectStateChangeListener = PrinterConnectStateChangeListener
    ) {
        repository.connect(mac, connectStateChangeListenerI)
    }

    /**
     * Yields -1 for a MAC other than the last connected printer without asking the repository, and
     * also when the repository returns null.
     */
    suspend fun getBattery(mac: String): Int {
        return if (mac == PrinterCache.lastConnectedPrinter().value) {
            repository.getBattery() ?: -1
        } else {
            return -1
        }
    }

    /**
     * Answers false for any other MAC without asking the repository.
     */
    fun hasPage(mac: String): Boolean {
        return if (mac == PrinterCache.lastConnectedPrinter().value) {
            hasPage()
        } else false
    }

    fun hasPage(): Boolean {
        return repository.hasPage()
    }

    fun isConnected(): Boolean {
        return repository.isConnected()
    }

    // 2: connected, 0: disconnected
    fun getConnectState(mac: String): Int {
        // Both tests are needed: a live link to a different printer yields 0, and so does the
        // matching MAC after disconnecting.
        return if (repository.isConnected() && mac == PrinterCache.lastConnectedPrinter().value) {
            2
        } else 0
    }

    fun stopScan() {
        repository.stopScan()
    }

    /**
     * The bitmap and printerCount go to repository.printer unchanged.
     */
    fun print(bitmap: Bitmap, printerCount: Int) {
        repository.printer(bitmap, printerCount)
    }
}
