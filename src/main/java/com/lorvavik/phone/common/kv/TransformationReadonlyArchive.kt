/*
 * Read-only mapped view of a source archive: it stores map(source value) at construction and
 * refreshes it from an observer on the source. It posts to the LiveData only once that LiveData
 * exists.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal open class TransformationReadonlyArchive<SOURCE, DST>(private val source: IArchive<SOURCE>, private val map: (source: SOURCE) -> DST) : IReadonlyArchive<DST> {
    //转换的key构成键
    override val key: String = "TransformationArchive_${source.key}_${map}"
    /**是否被观察了*/
    @Volatile
    private var observed: Boolean = false

    override val observable: LiveData<DST> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        observed = true
        ArchiveValueLiveData(value)
    }

    private val valueBox = ValueBox(map(source.value))

    init {
        source.observe(object : Observer<SOURCE> {
            override fun onChanged(t: SOURCE) {
                // Unlike the writable version, no internal observers are notified here, since this
                // type keeps none.
                val value = map(t)
                valueBox.value = value
                if (observed) {
                    //观察过了
                    (observable as ArchiveValueLiveData<DST>).postValue(value)
                }
            }
        })
    }

    override val value: DST
        get() {
            @Suppress("UNCHECKED_CAST")
            return valueBox.value as DST
        }


}
