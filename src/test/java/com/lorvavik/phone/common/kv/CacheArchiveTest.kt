/*
 * Builds a global-scope Double cache named kv_test, backed by SharedPreferences. It checks that a
 * Boolean archive writes through to its preferences file. It also checks that a summary built over
 * two archives follows changes to either of them.
 */
package com.lorvavik.phone.common.kv

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheArchiveTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun cache() = Cache.Double("kv_test", CacheScope.Global(), SharedPreferencesDiskIOFactory(context))

    @Test
    fun doubleArchiveWritesThroughToItsPreferencesFile() {
        val archive = CacheArchives.obtain(cache()).obtainArchive(Boolean::class.java, "first_agreed", false)
        assertFalse(archive.value)

        archive.value = true

        assertTrue(archive.value)
        // The file name is the cache name plus "_global", and the Boolean is stored as the string
        // "true".
        val sp = context.getSharedPreferences("kv_test_global", Context.MODE_PRIVATE)
        assertEquals("true", sp.getString("first_agreed", null))
    }

    @Test
    fun summaryIsAgreedOnlyWhileNoUpdateIsPending() {
        val archives = CacheArchives.obtain(cache())
        val firstAgreed = archives.obtainArchive(Boolean::class.java, "agreed", false)
        val hasUpdate = archives.obtainArchive(Boolean::class.java, "has_update", false)
        // The summary starts false. Each source recomputes it from the changed archive's new value
        // and the other archive's current value. For example, with agreed true and has_update
        // true, the result is true && !true, which is false.
        val isAgreed = summary { false }
        isAgreed.addSource(firstAgreed) { isAgreed.value = it && !hasUpdate.value }
        isAgreed.addSource(hasUpdate) { isAgreed.value = !it && firstAgreed.value }
        assertFalse(isAgreed.value)

        firstAgreed.value = true
        assertTrue(isAgreed.value)

        hasUpdate.value = true
        assertFalse(isAgreed.value)

        hasUpdate.value = false
        assertTrue(isAgreed.value)
    }
}
