/*
 * Two-way mapped view of a source archive. It caches map(source value) in a ValueBox and updates
 * that cache from an observer registered on the source at construction. Writes go back by applying
 * reverse and assigning the result to the source.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal open class TransformationArchive<SOURCE, DST>(private val source: IArchive<SOURCE>, private val map: (source: SOURCE) -> DST, private val reverse: (source: DST) -> SOURCE) : IArchive<DST>() {
    //转换的key构成键
    override val key: String = "TransformationArchive_${source.key}_${map}_${reverse}"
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
                val value = map(t)
                valueBox.value = value
                internalNotifyValueChanged(value)
                if (observed) {
                    //观察过了
                    (observable as ArchiveValueLiveData<DST>).postValue(value)
                }
            }
        })
    }

    override var value: DST
        get() {
            @Suppress("UNCHECKED_CAST")
            return valueBox.value as DST
        }
        set(value) {
            // The cached value changes only through the source's notification; with map x*2 and
            // reverse x/2 on Int, assigning 7 stores 3 in the source, and the value then reads
            // back as 6.
            source.value = reverse(value)
        }


}
