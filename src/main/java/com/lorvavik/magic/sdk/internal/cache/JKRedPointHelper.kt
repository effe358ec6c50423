/*
 * Keeps a per-student red-point count in a LiveData and writes each change to SharedPreferences
 * named after the student. initRedPointByStudentId must run first: it loads the saved count into
 * the LiveData and then installs the disk cache. Until then, appendRedPoint and clearRedPoint
 * change only memory. Observers get every new count through the LiveData.
 */
package com.lorvavik.magic.sdk.internal.cache

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorvavik.magic.sdk.IJKRedPointHelper
import com.lorvavik.magic.sdk.internal.internalApplicationContext

internal object JKRedPointHelper : IJKRedPointHelper {

    private var diskCache: DiskCache? = null
    /**
     * Holds null until first set; every reader treats null as 0.
     */
    private val internalEvent: MutableLiveData<Int> = MutableLiveData()

    fun initRedPointByStudentId(studentId: String) {
        val diskCache = DiskCache(studentId)
        this.internalEvent.value = diskCache.newCount
        JKRedPointHelper.diskCache = diskCache
    }

    override fun appendRedPoint() {
        // Counts up from the in-memory value, not from disk: 2 becomes 3, is stored, then
        // published.
        val count = (internalEvent.value ?: 0) + 1
        diskCache?.setNew(count)
        internalEvent.value = count
    }

    override fun clearRedPoint() {
        diskCache?.setNew(0)
        internalEvent.value = 0
    }

    override fun getRedPointCount(): Int {
        return internalEvent.value ?: 0
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<Int>) {
        internalEvent.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<Int>) {
        internalEvent.observeForever(observer)
    }

    internal class DiskCache(studentId: String) {

        /**
         * One preferences file per student id, so switching students starts from that student's
         * saved count.
         */
        private val sp =
            internalApplicationContext.getSharedPreferences(
                "ocr_jk_red_point_$studentId",
                Context.MODE_PRIVATE
            )

        val newCount: Int
            get() = sp.getInt("new", 0)

        fun setNew(count: Int) {
            sp.edit().putInt("new", count).apply()
        }

    }
}
