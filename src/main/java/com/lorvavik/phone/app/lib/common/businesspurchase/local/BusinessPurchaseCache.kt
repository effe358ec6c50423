/*
 * Keeps three Boolean flags in one globally scoped Cache.Memory store, each created lazily on
 * first access with a default of false. BusinessRequest writes the rights and completion flags
 * after each request, and clearCache resets all three.
 */
package com.lorvavik.phone.app.lib.common.businesspurchase.local

import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive

object BusinessPurchaseCache {

    /**
     * All three archives share this store, and SYNCHRONIZED gives one instance even when several
     * threads touch it first.
     */
    private val businessCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Cache.Memory(
            "p_business_purchase_cache",
            CacheScope.Global()
        )
    }
    val businessPurchaseArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(businessCache).obtainArchive(
            Boolean::class.javaObjectType,
            "business_purchase_right",
            false
        )
    }

    val businessIsCompletePurchaseArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(businessCache).obtainArchive(
            Boolean::class.javaObjectType,
            "business_purchase_isComplete",
            false
        )
    }

    val businessPurchaseRequireArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(businessCache).obtainArchive(
            Boolean::class.javaObjectType,
            "business_purchase_require",
            false
        )
    }

    /**
     * Writes false instead of removing keys, so later reads match the default.
     */
    fun clearCache() {
        businessPurchaseRequireArchive.setValue(false)
        businessIsCompletePurchaseArchive.setValue(false)
        businessPurchaseArchive.setValue(false)
    }

}
