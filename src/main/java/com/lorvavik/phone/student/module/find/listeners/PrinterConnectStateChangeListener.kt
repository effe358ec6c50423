/*
 * Fans each connection event out to up to three screen callbacks, one slot each for print details,
 * printer connect and scan-and-connect. Whatever drives the printer connection calls onConnected,
 * onDisconnected or onConnectFailed on this object, and each non-null slot is then told in the
 * fixed order print details, connect, scan. A slot holds one listener at a time, so setting it
 * replaces the previous listener, and passing null clears it.
 */
package com.lorvavik.phone.student.module.find.listeners

/**
 * 功能：连接打印机状态变更的接口集合
 */
object PrinterConnectStateChangeListener : IPrinterConnectStateChangeListener {

    ///////////////////////////// 打印详情页 /////////////////////////////
    private var printDetailsCallBack: IPrinterConnectStateChangeListener? = null

    fun getPrintDetailsCallBack() = printDetailsCallBack

    fun setPrintDetailsCallBack(printDetailsCallBack: IPrinterConnectStateChangeListener?) {
        this.printDetailsCallBack = printDetailsCallBack
    }

    /**
     * Does the same assignment as the setter above but returns this object so that calls can be
     * chained; it takes no null, so clearing a slot goes through the nullable setter.
     */
    fun setPrintDetailsConnectCallBack(printDetailsCallBack: IPrinterConnectStateChangeListener) =
        apply {
            this.printDetailsCallBack = printDetailsCallBack
        }
    ///////////////////////////// 连接打印机页 /////////////////////////////
    private var printerConnectCallBack: IPrinterConnectStateChangeListener? = null

    fun getPrinterConnectCallBack() = printerConnectCallBack

    fun setPrinterConnectCallBack(printerConnectCallBack: IPrinterConnectStateChangeListener?) {
        this.printerConnectCallBack = printerConnectCallBack
    }

    fun setPrinterConnectCallBack_2(printerConnectCallBack: IPrinterConnectStateChangeListener) =
        apply {
            this.printerConnectCallBack = printerConnectCallBack
        }

    ///////////////////////////// 扫描并连接打印机页 /////////////////////////////
    private var printerScanCallBack: IPrinterConnectStateChangeListener? = null

    fun getPrinterScanCallBack() = printerScanCallBack

    fun setPrinterScanCallBack(printerScanCallBack: IPrinterConnectStateChangeListener?) {
        this.printerScanCallBack = printerScanCallBack
    }

    fun setPrinterScanConnectCallBack(printerScanCallBack: IPrinterConnectStateChangeListener) =
        apply {
            this.printerScanCallBack = printerScanCallBack
        }

    override fun onConnected() {
        printDetailsCallBack?.onConnected()
        printerConnectCallBack?.onConnected()
        printerScanCallBack?.onConnected()
    }

    override fun onDisconnected() {
        printDetailsCallBack?.onDisconnected()
        printerConnectCallBack?.onDisconnected()
        printerScanCallBack?.onDisconnected()
    }

    override fun onConnectFailed() {
        printDetailsCallBack?.onDisconnected()
        printerConnectCallBack?.onConnectFailed()
        printerScanCallBack?.onConnectFailed()
    }
}
