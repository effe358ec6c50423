/*
 * Wraps Await in error-handling forms that still let coroutine cancellation propagate, plus a
 * reified builder for a parsing Await.
 */
package com.lorvavik.phone.common.api.utils.await

import com.lorvavik.phone.common.api.coroutines.Await
import kotlinx.coroutines.CancellationException

/**
 * 等待结果，失败(网络、解析)时返回null，onCatch收到异常；协程取消照常抛出
 */
suspend fun <T> Await<T>.tryAwait(onCatch: ((Throwable) -> Unit)? = null): T? = try {
    await()
} catch (e: CancellationException) {
    // Rethrown so that cancelling the caller's coroutine still stops it instead of turning into a
    // null result.
    throw e
} catch (e: Throwable) {
    onCatch?.invoke(e)
    null
}

/**
 * 等待结果，成功时先交给onSuccess；失败(网络、解析)包在Result里返回；协程取消照常抛出
 */
suspend fun <T> Await<T>.awaitResult(onSuccess: (T) -> Unit = {}): Result<T> {
    val result = try {
        Result.success(await())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    // Runs outside the try, so an exception thrown by onSuccess propagates instead of becoming a
    // failure.
    result.onSuccess(onSuccess)
    return result
}

/**
 * 按T解析响应体
 */
inline fun <reified T> CallFactory.toParser(): Await<T> = toParser(object : com.lorvavik.phone.common.api.parse.SimpleParser<T>() {})
