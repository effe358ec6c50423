/*
 * Supplies SharedPreferences-backed DiskIO instances for a cache, sharing one Context and
 * converter factory; StringConverterFactory is used unless another is passed.
 */
package com.lorvavik.phone.common.kv.disk

import android.content.Context
import com.lorvavik.phone.common.kv.Cache

internal class SharedPreferencesDiskIOFactory(
    private val context: Context,
    private val converterFactory: DiskValueConverter.Factory<String> = StringConverterFactory
) :
    DiskIO.Factory<String> {

    override fun create(cache: Cache.Disk, identifier: String?): DiskIO<String> {
        return SharedPreferencesDiskIO(context, cache.name, identifier, converterFactory)
    }
}
