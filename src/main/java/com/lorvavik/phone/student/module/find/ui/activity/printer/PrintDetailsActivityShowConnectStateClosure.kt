/*
 * Suspend block that reads the connection state from the activity's view model on the main thread
 * and toggles the connected and not-connected layouts to match.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.log.logD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PrintDetailsActivityShowConnectStateClosure(private val activity: PrintDetailsActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            val isConnected = activity.viewModel.isConnected()
            logD("isConnected: $isConnected")

            activity.binding.llConnected.setVisibleOrGone(isConnected)
            activity.binding.llNotConnect.setVisibleOrGone(!isConnected)

            // Page info shows only when the printer is connected and the model reports no page, so
            // a disconnected state hides it whatever hasPage returns.
            activity.binding.llPageInfo.setVisibleOrGone(
                isConnected && !activity.viewModel.hasPage()
            )
        }
    }
}
