package com.lorvavik.phone.student.module.find.listeners

/**
 * 功能：连接打印机状态变更的接口
 */
interface IPrinterConnectStateChangeListener {
    /**
     * 打印机已连接
     */
    fun onConnected()

    /**
     * 打印机已断开
     */
    fun onDisconnected()

    /**
     * 打印机连接失败
     */
    fun onConnectFailed()
}
