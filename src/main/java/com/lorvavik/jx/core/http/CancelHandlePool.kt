/*
 * Hands out cancel handles and remembers them weakly, so cancelAll can cancel every handle still
 * referenced elsewhere.
 */
package com.lorvavik.jx.core.http

import java.util.WeakHashMap

/**
 * 用于管理正在进行的请求的取消弱引用对象的类。
 */
class CancelHandlePool {

    // 缓存，用于存储正在进行的请求的取消弱引用对象。
    private val cache = WeakHashMap<HttpRequester.CancelHandle, Any>()

    /**
     * 创建并返回一个新的 CancelHandle 对象，并将其添加到缓存中。
     *
     * @return 返回新创建的 CancelHandle 对象。
     */
    fun getNew(): HttpRequester.CancelHandle {
        return HttpRequester.CancelHandle().also {
            // Only the key matters; handles nothing else references drop out of the weak map.
            cache[it] = ""
        }
    }

    /**
     * 取消缓存中所有的请求，并清空缓存。
     */
    fun cancelAll() {
        cache.keys.forEach {
            it.cancel()
        }
        // Clearing afterwards means a handle is cancelled at most once by this pool.
        cache.clear()
    }
}
