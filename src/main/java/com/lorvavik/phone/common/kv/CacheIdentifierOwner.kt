package com.lorvavik.phone.common.kv

/**
 * <p>
 * 拥有缓存标识的对象
 * </p>
 */
interface CacheIdentifierOwner {
    /**
     * Separates cache data by owner, so a different value selects a different set of stored
     * archives.
     */
    val cacheIdentifier: String
}
