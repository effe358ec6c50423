/*
 * Suspending contract for one request's result; AwaitImpl implements it over an OkHttp call.
 */
package com.lorvavik.phone.common.api.coroutines

/**
 * 挂起等待一个请求的结果
 */
interface Await<T> {
    suspend fun await(): T
}
