/*
 * Re-runs a wrapped Await after a failure, pausing period milliseconds between attempts, while
 * retries remain and test accepts the error.
 */
package com.lorvavik.phone.common.api.utils.await

import com.lorvavik.phone.common.api.coroutines.Await
import kotlinx.coroutines.delay

class RetryAwait<T>(
    times: Long,
    private val thisRetry: Await<T>,
    private val test: suspend (Throwable) -> Boolean,
    private val period: Long
) : Await<T> {

    /**
     * Long.MAX_VALUE is never decremented, so it retries without limit; the count carries over
     * between calls on one instance.
     */
    var retryTime: Long = times

    override suspend fun await(): T = try {
        thisRetry.await()
    } catch (e: Throwable) {
        // the remaining count is checked as it was before this attempt was counted
        val time = retryTime
        if (time != Long.MAX_VALUE) {
            retryTime = time - 1
        }
        val b: Boolean = test(e)
        // With times 2, successive failures see 2, 1, then 0, so three attempts run before the
        // error is rethrown.
        if (time <= 0 || !b) {
            throw e
        }
        delay(period)
        await()
    }
}
