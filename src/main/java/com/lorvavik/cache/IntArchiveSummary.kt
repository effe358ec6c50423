/*
 * Presents several Int archives as one read-only archive, where reading sums every source's
 * current value. The observable is built lazily, then subscribes to each source and posts a
 * recomputed total on any change; assigning a value throws.
 */
package com.lorvavik.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

internal class IntArchiveSummary(
        private val archives: Array<IArchive<Int>>
) : IArchive<Int> {

    override var value: Int
        get() = archives.sumBy { it.value }
        set(_) {
            throw IllegalStateException("不支持设置值")
        }

    override val observable: LiveData<Int> by lazy {
        val data = MutableLiveData(value)
        archives.forEach {
            it.observable.observeForever(object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    // The whole sum is recomputed rather than using t.
                    data.value = value
                }
            })
        }
        return@lazy data
    }
}
