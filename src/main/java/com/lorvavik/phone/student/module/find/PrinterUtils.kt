/*
 * Wraps the QuinApi printer SDK for finding, connecting, checking and printing to a Bluetooth
 * printer, and converts its callbacks into the module's own listener interfaces. The class keeps
 * no state of its own. Connection state and the current printer object come from QuinApi, and
 * getPrinterInfo compares them against PrinterCache before trusting the locally stored name.
 * connectPrinter always drops an existing connection before it connects again. getBattery turns
 * the SDK's callback into a suspend call.
 */
package com.lorvavik.phone.student.module.find

import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.data.local.PrinterCache
import com.lorvavik.phone.student.module.find.listeners.IFindPrinterListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectStateChangeListener
import com.lorvavik.phone.student.module.find.listeners.IPrinterConnectedStateChangeListener
import com.landarix.printkit.QuinApi
import com.landarix.printkit.printer.Printer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class PrinterUtils {

    /**
     * 获取已连接的打印机信息
     */
    fun getPrinterInfo(): PrinterInfo?{
        logD("getPrinterInfo-----")

        if(!isConnected()){
            return null
        }

        val printerInfo = QuinApi.getPrinter().printerInfo

        // lastConnectedPrinter holds a MAC string that is compared with the live printer's MAC. If
        // a printer is connected but its MAC differs from the cached one, the result is null, as
        // if nothing were connected.
        val lastConnectedPrinter = PrinterCache.lastConnectedPrinter().value

        // 确保本地缓存的是同一套设备信息，否则本地缓存的判断不作数
        if(lastConnectedPrinter != printerInfo.mac){
            return null
        }

        val printer = QuinApi.getPrinter()
        val printerSpec = printer.printerSpec
        // The model prefers the name archived for this MAC and falls back to the SDK spec model.
        // hasPage calls hasPaper, which checks the connection again.
        val model = PrinterCache.getNameArchive(printerInfo.mac).value
        return PrinterInfo(model?:printerSpec.model,printerInfo.mac,hasPage = hasPaper())
    }

    fun isConnected():Boolean{
        return QuinApi.isConnected()
    }

    /**
     * Results come only through the listener. Any current connection is closed before the
     * empty-MAC check, so an empty MAC still leaves the printer disconnected and reports
     * onConnectFailed.
     */
    fun connectPrinter(mac:String, connectStateChangeListenerI: IPrinterConnectStateChangeListener){

        // 先断开连接
        if (isConnected()){
            disconnect()
        }

        if(mac.isEmpty()){
            logD("mac.isEmpty: ${mac.isEmpty()}")
            connectStateChangeListenerI.onConnectFailed()
            return
        }
        // Exceptions thrown while QuinApi.connect runs are caught and reported as onConnectFailed.
        // Outcomes delivered later arrive through the three callback methods below.
        runCatching {
            QuinApi.connect(mac,object :Printer.ConnectStateChangeListener{
                // 连接成功
                override fun onConnected() {
                    logD("onConnected:$mac")
                    connectStateChangeListenerI.onConnected()
                }

                // 断开连接
                override fun onDisconnected() {
                    logD("onDisconnected:$mac")
                    connectStateChangeListenerI.onDisconnected()
                }

                // 连接失败
                override fun onConnectFailed() {
                    connectStateChangeListenerI.onConnectFailed()
                    logD("onConnectFailed:$mac")
                }
            })
        }.onFailure {
            logD("mac： $mac")

            it.printStackTrace()
            connectStateChangeListenerI.onConnectFailed()
        }

    }

    /**
     * Exceptions from the SDK are printed and swallowed, so connectPrinter carries on to the new
     * connection even if disconnecting fails.
     */
    fun disconnect() {
        runCatching {
            QuinApi.disconnect()

        }.onFailure {
            it.printStackTrace()
        }
    }

    fun stopScan() {
        QuinApi.cancelDisovery()
    }

    /**
     * If a discovery is already running, this returns at once. The given listener is then not
     * attached and receives no onStart, onFound or onFinished for that scan.
     */
    fun scanPrinters(listener: IFindPrinterListener) {
        logD("isDiscovering: ${QuinApi.isDiscovering()}")

        if(QuinApi.isDiscovering()){
            return
        }

         QuinApi.startDiscovery(object : QuinApi.PrinterDiscoveryListener {

            override fun onStart() {
                // 开始扫描
                listener.onStart()
            }

            // Each found device is passed on unchanged with its signal strength and the model
            // string reported by the SDK.
            override fun onFound(
                bluetoothDevice: BluetoothDevice,
                rssi: Int,
                model: String
            ) {
                listener.onFound(bluetoothDevice, rssi, model)
                /**
                 * 发现打印机
                 * @param bluetoothDevice
                 *  打印机蓝牙设备
                 * @param rssi
                 *  信号
                 * @param model
                 *  型号
                 */
            }

            override fun onFinished() {

                listener.onFinished()

            }
        })
    }

    //检查是否有纸
    fun hasPaper(): Boolean {
        // Returns false when disconnected, so callers cannot tell a missing printer apart from a
        // printer that has no paper.
        if (!isConnected()) {
            logD("未连接打印机")
            return false
        } else {
            logD("hasPaper: " + QuinApi.getPrinter().printerInfo.hasPaper())
            return QuinApi.getPrinter().printerInfo.hasPaper()
        }
    }

    //获取电量，未连接时返回-1
    suspend fun getBattery(): Int {
        logD("entry getBattery()---")
        return if (!isConnected()) {
            logD("未连接打印机")
            -1
        } else {
            suspendCancellableCoroutine { continuation ->

                continuation.invokeOnCancellation {

                    logD("getBattery---- invokeOnCancellation()")

                    QuinApi.getPrinter().clearBatteryCallback()
                }

                QuinApi.getPrinter().getBattery(object : Printer.BatteryCallback {
                    override fun onBattery(i: Int) {
                        logD("end getBattery()---:$i")
                        continuation.resume(i)
                    }
                })
            }
        }
    }

    fun setConnectStateChangeListener(
        iPrinterConnectedStateChangeListener: IPrinterConnectedStateChangeListener
    ) {

        // The listener is set on whatever printer object QuinApi holds now. Only print completion,
        // paper state and cover state are forwarded. Low power, cutter and overheat events are
        // ignored.
        QuinApi.getPrinter().setStateChangeListener(object : Printer.StateChangeListener {
            override fun onLowPower(l: Int) {

            }

            override fun onCutterStateChange(b: Boolean) {

            }

            override fun onPrintComplete() {
                iPrinterConnectedStateChangeListener.onPrintComplete()
            }

            override fun onPaperStateChange(b: Boolean) {

                logD("onPaperStateChange $b")
                iPrinterConnectedStateChangeListener.onPaperStateChange(b)
            }

            override fun onOverheaStatetChange(b: Boolean) {

            }

            override fun onCoverStateChange(b: Boolean) {
                logD("onCoverStateChange $b")
                iPrinterConnectedStateChangeListener.onCoverStateChange(b)
            }
        })
    }


    /**
     * @param printerType 打印类型
     * @param printerCount 打印份数
     */
    fun printer(bitmap:Bitmap, printerType:Int = 1, printerCount:Int = 1) {

        // Prints the bitmap with the caller's print type and copy count, both defaulting to 1.
        // Concentration 5, width 80f and zero head, rear and task offsets are fixed for every job.
        QuinApi.getPrinter().print(
            com.landarix.printkit.printer.Task().setBitmap(bitmap)
                .setPrintType(printerType)
                .setCount(printerCount)
                .setConcentration(5)
                .setWidth(80f)
                .setRearOffset(0f)
                .setHeadOffset(0f)
                .setTaskOffset(0f)
        )

    }
}
