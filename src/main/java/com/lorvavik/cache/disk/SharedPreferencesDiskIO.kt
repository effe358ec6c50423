/*
 * Saves each archive as a string under archive.key in a private SharedPreferences file named from
 * cacheName and identifier. Each write and read converts through converterFactory, and an absent
 * entry yields the archive's defaultValue.
 */
package com.lorvavik.cache.disk

import android.content.Context
import android.content.SharedPreferences
import com.lorvavik.cache.Archive

/**
 * 基于SharedPreferences的缓存IO读写
 */
class SharedPreferencesDiskIO(
        context: Context,
        cacheName: String,
        identifier: String?,
        override val converterFactory: DiskValueConverter.Factory<String>
) : DiskIO<String> {

    /**
     * A null identifier produces a file name ending in "_null".
     */
    private var sp: SharedPreferences = context.getSharedPreferences(
            "${cacheName}_${identifier}", Context.MODE_PRIVATE
    )

    override fun <T> write(value: T, archive: Archive<T>) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(archive.key, converterFactory.writeConverter<T>(archive.clazz).convert(value)).apply()
    }

    override fun <T> read(archive: Archive<T>): T {
        val value = sp.getString(archive.key, NO_VALUE)
        // The sentinel default tells a missing key apart from any stored string.
        if (value == NO_VALUE) return archive.defaultValue
        return value?.let {
            converterFactory.readConverter<T>(archive.clazz).convert(it)
        } as T
    }

    companion object {
        private const val NO_VALUE = "com.lorvavik.cache.CacheCore.DEFAULT_VALUE"
    }
}
