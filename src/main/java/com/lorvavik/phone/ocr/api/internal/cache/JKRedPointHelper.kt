package com.lorvavik.phone.ocr.api.internal.cache

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorvavik.phone.ocr.api.IJKRedPointHelper
import com.lorvavik.phone.ocr.api.internal.internalApplicationContext

object JKRedPointHelper : IJKRedPointHelper {
    private var internalEvent = MutableLiveData<Int>()
    private var diskCache: DiskCache? = null

    /**
     * Switches the count to this student's own file; until this is called, nothing is written to
     * disk.
     */
    fun initRedPointByStudentId(studentId: String) {
        val diskCache = DiskCache(studentId)
        // Sets LiveData.value, so it must run on the main thread.
        internalEvent.value = diskCache.newCount
        JKRedPointHelper.diskCache = diskCache
    }

    override fun appendRedPoint() {
        // Counts up from the in-memory value, not the disk value, so both stay equal only after
        // init.
        val cur = internalEvent.value ?: 0
        diskCache?.setNew(cur + 1)
        internalEvent.value = cur + 1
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

    /**
     * One preferences file per student, so their counts never mix.
     */
    class DiskCache(studentId: String) {

        private var sp: SharedPreferences =
            internalApplicationContext.getSharedPreferences(
                "ocr_jk_red_point_$studentId",
                Context.MODE_PRIVATE
            )

        val newCount: Int
            get() = sp.getInt("new", 0)

        fun setNew(count: Int) {
            // apply() writes in the background; a crash before it finishes can lose the update.
            sp.edit().putInt("new", count).apply()
        }
    }
}
