/*
 * Creates a SharedPreferencesDiskIO for each cache and identifier, reusing one context and
 * converter factory. The default factory, DefaultStringConverterFactory, restricts stored types to
 * primitives and strings.
 */
package com.lorvavik.cache.disk

import android.content.Context
import com.lorvavik.cache.Cache

class SharedPreferencesDiskIOFactory(
        private val context: Context,
        private val converterFactory: DiskValueConverter.Factory<String> = DefaultStringConverterFactory
) : DiskIO.Factory<String> {

    override fun create(cache: Cache.Disk, identifier: String?): DiskIO<String> =
            SharedPreferencesDiskIO(
                    context = context,
                    cacheName = cache.name,
                    identifier = identifier,
                    converterFactory = converterFactory
            )
}
