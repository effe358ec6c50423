/*
 * Re-reads the paper state on the main thread after a cover change and shows the page hint only
 * for a connected printer without paper.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * After the printer cover opened or closed, reads the paper state again and shows the page hint
 * when a connected printer has none.
 */
internal class PrintDetailsActivitySetConnectStateChangeListenerOnCoverStateChangeClosure1x1(
    private val closure: PrintDetailsActivitySetConnectStateChangeListenerClosure
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The hint is a view, so the check and update run on Dispatchers.Main whatever dispatcher
        // called invoke.
        withContext(Dispatchers.Main) {
            val activity = closure.activity
            // Visible only when both hold: connected and no page. A disconnected printer hides the
            // hint too.
            activity.binding.llPageInfo.setVisibleOrGone(
                activity.viewModel.isConnected() && !activity.viewModel.hasPage()
            )
        }
    }
}
