package com.lorvavik.phone.student.module.find.listeners

/**
 * 功能：已连接打印机状态变更的接口，
 */
interface IPrinterConnectedStateChangeListener {

    /**
     * 打印舱盖子状态
     * @param isOpen ture：开盖
     */
    fun onCoverStateChange(isOpen: Boolean)

    /**
     * 打印完成
     */
    fun onPrintComplete() {}

    /**
     * 缺纸状态
     * @param hasPaper 是否有纸，ture：有纸，false：缺纸
     */
    fun onPaperStateChange(hasPaper: Boolean) {}
}
