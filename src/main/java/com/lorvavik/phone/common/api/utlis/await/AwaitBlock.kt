/*
 * Makes an Await callable like a function; invoking it ignores the scope argument and returns the
 * wrapped await's result.
 */
package com.lorvavik.phone.common.api.utlis.await

import com.lorvavik.phone.common.api.coroutines.Await

import kotlinx.coroutines.CoroutineScope

internal class AwaitBlock<T>(
    private val newAwait: Await<T>,
) {
    suspend operator fun invoke(scope: CoroutineScope): T {
        return newAwait.await()
    }
}
