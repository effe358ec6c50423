package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class SummaryArchive<T>(initializeValue: () -> T) : ISummaryArchive<T>() {
    //汇总缓存的key构成
    override val key: String = "ArchiveSummary_$initializeValue"
    /**是否被观察了*/
    @Volatile
    private var observed: Boolean = false

    /**
     * LiveData is created on first access; until then setters skip posting to it.
     */
    override val observable: LiveData<T> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        observed = true
        ArchiveValueLiveData(value)
    }
    //当前值保存器
    private val valueBox = ValueBox(initializeValue())
    //指向源Archive的具体指向
    private val sources by lazy {
        HashMap<IArchive<*>, Observer<*>>()
    }

    override var value: T
        get() {
            @Suppress("UNCHECKED_CAST")
            return valueBox.value as T
        }
        set(value) {
            valueBox.value = value
            internalNotifyValueChanged(value)
            if (this.observed) {
                (observable as ArchiveValueLiveData<T>).postValue(value)
            }
        }

    override fun <SOURCE> addSource(source: IArchive<SOURCE>, onChanged: Observer<SOURCE>): Boolean {
        sources.keys.let {
            // Finds whether this exact callback is already registered under any source.
            val key = it.find {
                sources[it] == onChanged
            }
            if (key != null) {
                throw IllegalArgumentException("$onChanged" + "已经在其他${key.key}中使用，不能继续在${source.key}中使用!")
            }
        }
        // The wrapper registered here is a new object, not onChanged itself.
        val add = source.observe {
            @Suppress("UNCHECKED_CAST")
            onChanged.onChanged(it)
        }
        if (add) {
            sources[source] = onChanged
            // Calls the callback once with the current source value so the summary starts in step
            // with it.
            onChanged.onChanged(source.value)
        }
        return add
    }

    override fun <SOURCE> removeSource(source: IArchive<SOURCE>): Boolean {
        // Only the map entry is found by source; the later removal passes onChanged, not the
        // registered wrapper.
        val observer = sources.remove(source) as? Observer<SOURCE>
        val r = observer != null
        if (r) {
            source.removeObserve(observer!!)
        }
        return r
    }
}
