package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData

/**缓存区*/
sealed class CacheScope(internal val symbol: String) {
    /**全局缓存区*/
    class Global(internal val cacheIdentifierOwner: CacheIdentifierOwner=DefaultGlobalCacheIdentifierOwner) : CacheScope("global")

    /**可切换的缓存区*/
    class Switchable(val cacheIdentifierOwnerObservable: LiveData<out CacheIdentifierOwner>) : CacheScope("switchable")
}
