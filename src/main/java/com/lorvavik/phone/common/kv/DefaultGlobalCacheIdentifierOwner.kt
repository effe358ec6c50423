/*
 * Supplies the fixed identifier "global" as a cache identifier owner.
 */
package com.lorvavik.phone.common.kv

/**默认全局唯一缓存标识所有者*/
object DefaultGlobalCacheIdentifierOwner : CacheIdentifierOwner {
    override val cacheIdentifier = "global"
}
