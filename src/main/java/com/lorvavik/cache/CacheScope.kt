/*
 * Closed set of scopes: one global scope, or one whose identifier comes from LiveData; the name
 * feeds cache equality.
 */
package com.lorvavik.cache

import androidx.lifecycle.LiveData

sealed class CacheScope private constructor(
    internal val name: String
) {
    object Global: CacheScope("global")

    class Switchable internal constructor(
        val identifierObservable: LiveData<String>
    ): CacheScope("switchable")

}
