/*
 * Relays the state of an already connected printer (cover, print completion, paper) to at most two
 * screen slots, print details and printer connect. Each slot is replaced by its setter and cleared
 * with null.
 */
package com.lorvavik.phone.student.module.find.listeners

/**
 * 功能：已连接打印机状态变更的接口集合
 */
object PrinterConnectedStateChangeListener : IPrinterConnectedStateChangeListener {
    private var printDetailsCallBack: IPrinterConnectedStateChangeListener? = null

    fun getPrintDetailsCallBack() = printDetailsCallBack

    fun setPrintDetailsCallBack(printDetailsCallBack: IPrinterConnectedStateChangeListener?) {
        this.printDetailsCallBack = printDetailsCallBack
    }

    /**
     * Returns this object so that calls can be chained, and takes no null.
     */
    fun setPrintDetailsConnectedStateCallBack(printDetailsCallBack: IPrinterConnectedStateChangeListener) =
        apply {
            this.printDetailsCallBack = printDetailsCallBack
        }

    private var printerConnectCallBack: IPrinterConnectedStateChangeListener? = null

    fun getPrinterConnectCallBack() = printerConnectCallBack

    fun setPrinterConnectCallBack(printerConnectCallBack: IPrinterConnectedStateChangeListener?) {
        this.printerConnectCallBack = printerConnectCallBack
    }

    fun setPrinterConnectedStateCallBack(printerConnectCallBack: IPrinterConnectedStateChangeListener) =
        apply {
            this.printerConnectCallBack = printerConnectCallBack
        }

    override fun onCoverStateChange(isOpen: Boolean) {
        printDetailsCallBack?.onCoverStateChange(isOpen)
        printerConnectCallBack?.onCoverStateChange(isOpen)
    }

    override fun onPrintComplete() {
        printDetailsCallBack?.onPrintComplete()
        printerConnectCallBack?.onPrintComplete()
    }

    /**
     * Only the print-details slot receives paper state; a listener in the printer-connect slot
     * gets cover and completion events but never this one.
     */
    override fun onPaperStateChange(hasPaper: Boolean) {
        printDetailsCallBack?.onPaperStateChange(hasPaper)
    }
}
