/*
 * Wraps an Await and runs it again after a failure. The test predicate sees each failure, and
 * while retries remain and the predicate agrees, the wrapper waits period milliseconds and calls
 * itself again.
 */
package com.lorvavik.phone.common.api.utlis.await

import com.lorvavik.phone.common.api.coroutines.Await

import kotlinx.coroutines.delay

internal class RetryAwait<T>(
    var retryTime: Long,
    private val thisRetry: Await<T>,
    private val test: suspend (Throwable) -> Boolean,
    private val period: Long
) : Await<T> {

    /**
     * retryTime belongs to this instance and is not reset, so all await calls on the same object
     * draw on one budget.
     */
    override suspend fun await(): T = try {
        thisRetry.await()
    } catch (e: Throwable) {
        // remaining count is taken before the decrement; Long.MAX_VALUE means unlimited
        val remaining = retryTime
        if (remaining != Long.MAX_VALUE) {
            retryTime--
        }
        val needRetry = test(e)
        // With retryTime 2, the wrapped await runs at most three times: the third failure sees
        // remaining 0 and is rethrown. A zero or negative count never retries.
        if (remaining > 0 && needRetry) {
            delay(period)
            await()
        } else {
            throw e
        }
    }
}
