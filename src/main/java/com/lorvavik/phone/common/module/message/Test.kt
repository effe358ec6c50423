/*
 * Class implementing CacheIdentifierOwner with a fixed cacheIdentifier value.
 */
package com.lorvavik.phone.common.module.message

import com.lorvavik.phone.common.kv.CacheIdentifierOwner

class Test : CacheIdentifierOwner {

    override val cacheIdentifier: String = ""
}
