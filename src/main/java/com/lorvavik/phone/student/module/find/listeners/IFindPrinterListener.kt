package com.lorvavik.phone.student.module.find.listeners

import android.bluetooth.BluetoothDevice

/**
 * Callbacks for a printer search, delivered in order: start, any number of found devices, then
 * finished.
 */
interface IFindPrinterListener {
    /**
     * 开始搜索
     */
    fun onStart()

    /**
     * 查找到蓝牙设备
     * @param bluetoothDevice 查找到的蓝牙设备
     * @param rssi 查找到蓝牙设备的信号强度
     * @param model 设备型号
     */
    fun onFound(bluetoothDevice: BluetoothDevice, rssi: Int, model: String)


    /**
     * 搜索结束
     */
    fun onFinished()
}
