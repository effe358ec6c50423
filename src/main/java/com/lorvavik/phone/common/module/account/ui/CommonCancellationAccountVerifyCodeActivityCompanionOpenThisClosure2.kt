package com.lorvavik.phone.common.module.account.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly after the activity has been opened, then reports success.
internal class CommonCancellationAccountVerifyCodeActivityCompanionOpenThisClosure2(
    private val onOpenSucess: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs in the caller's coroutine, so cancelling that scope during the 500 ms delay means the
     * success callback never fires.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        onOpenSucess()
    }
}
