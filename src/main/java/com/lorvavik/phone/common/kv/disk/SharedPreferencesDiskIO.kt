/*
 * Stores each Archive value as a string in private SharedPreferences, converting it through the
 * injected factory with the archive's clazz. A null write removes the key, and a read falls back
 * to the archive's default when the key is absent.
 */
package com.lorvavik.phone.common.kv.disk

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.lorvavik.phone.common.kv.Archive

internal class SharedPreferencesDiskIO(
    context: Context, cacheName: String, identifier: String?,
    private val converterFactory: DiskValueConverter.Factory<String>
) :
    DiskIO<String> {

    /**
     * A null identifier is joined as the text null; for cache name user and identifier 42 the file
     * is user_42.
     */
    private val sp: SharedPreferences =
        context.getSharedPreferences(cacheName + "_" + identifier, Context.MODE_PRIVATE)

    override fun <T> write(value: T?, archive: Archive<T>) {
        val editor = sp.edit()
        val key = archive.key
        if (value == null) {
            if (sp.contains(key)) {
                editor.remove(archive.key).apply()
            }
        } else {
            // apply writes to disk asynchronously, unlike the commit used by clear.
            editor.putString(key, converterFactory.writeConverter<T>(archive.clazz).convert(value)).apply()
        }
    }

    override fun <T> read(archive: Archive<T>): T? {
        val key = archive.key
        val defaultValue = archive.defaultValue
        var out: T? = null
        // The sentinel default tells an absent key apart from a stored value, so only an absent
        // key yields the archive's default.
        val value = sp.getString(key, NO_VALUE)
        if (value == NO_VALUE) {
            out = defaultValue
        } else if (value != null) {
           return converterFactory.readConverter<T>(archive.clazz).convert(value)
        }
        return out
    }

    @SuppressLint("CommitPrefEdits")
    override fun clear() {
        sp.edit().clear().commit()
    }

    override fun onSwitched() {

    }

    companion object {
        private const val NO_VALUE = "com.lorvavik.phone.common.kv_observable.CacheCore.DEFAULT_VALUE"
    }
}
