/*
 * Holds an Await and runs it when invoked as a function with a CoroutineScope, returning its
 * result.
 */
package com.lorvavik.phone.common.api.utils.await

import com.lorvavik.phone.common.api.coroutines.Await
import kotlinx.coroutines.CoroutineScope

class TimeoutAwaitBlock<T>(
    private val newAwait: Await<T>
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        newAwait.await()
}
