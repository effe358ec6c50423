/*
 * Ends a scan on the Main dispatcher, since it touches views. It stops the loading indicator's
 * animation, then picks the not-found state from the adapter's current list.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.common.android.ext.gone
import com.lorvavik.phone.common.android.ext.visible
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 扫描结束后停止加载动画，并按结果显示或隐藏未找到设备的提示
 */
internal class PrinterConnectActivityScanPrintersOnFinishedClosure1x1(
    private val activity: PrinterConnectActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            activity.binding.pbScanLoading.clearAnimation()
            // Comparing with != false treats a null adapter or null data like an empty list, so
            // only a non-empty list hides the panel.
            if (activity.printersAdapter?.data?.isEmpty() != false) {
                toast("未搜索到设备")
                activity.binding.clNotFindPrinter.visible()
            } else {
                activity.binding.clNotFindPrinter.gone()
            }
        }
    }
}
