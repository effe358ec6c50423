/*
 * Fills in one printer's battery and connect state, then adds it to the adapter. The battery read
 * runs on Dispatchers.Default, the state read on the caller's dispatcher, and only the adapter
 * change on Main.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询打印机电量与连接状态，然后加入列表
 */
internal class PrinterConnectActivityInitAdapterInlinedLetLambda1(
    private val info: PrinterInfo,
    private val activity: PrinterConnectActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val battery =
            withContext(Dispatchers.Default) {
                activity.viewModel.getBattery(info.address)
            }

        info.battery = battery

        info.connectState = activity.viewModel.getConnectState(info.address)

        withContext(Dispatchers.Main) {
            // A null adapter means the queried info is dropped.
            activity.printersAdapter?.addPrinterInfo(info)
        }
    }
}
