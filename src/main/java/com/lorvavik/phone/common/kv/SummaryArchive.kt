/*
 * Archive whose value is set by callbacks on source archives. addSource registers a wrapper
 * observer on a source, records both the callback and the wrapper by source, and runs the callback
 * once with the source's current value; removeSource unregisters the wrapper. Assigning the value
 * stores it in a ValueBox, notifies internal observers, and posts to the LiveData only after that
 * LiveData has been created.
 */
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
     * Created on first access with the current value; only from then on does the setter post each
     * new value.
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
    //源Archive上实际注册的观察者
    private val wrappers by lazy {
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
        // A callback may serve only one source: passing it again, even with the same source,
        // throws.
        sources.keys.let {
            val key = it.find {
                sources[it] == onChanged
            }
            if (key != null) {
                throw IllegalArgumentException("$onChanged" + "已经在其他${key.key}中使用，不能继续在${source.key}中使用!")
            }
        }
        // The wrapper registered here is a new object, not onChanged itself; it is kept for removal.
        val wrapper = Observer<SOURCE> {
            @Suppress("UNCHECKED_CAST")
            onChanged.onChanged(it)
        }
        val add = source.observe(wrapper)
        if (add) {
            sources[source] = onChanged
            wrappers[source] = wrapper
            // Seeds the summary from the source right away instead of waiting for the source's
            // next change.
            onChanged.onChanged(source.value)
        }
        return add
    }

    override fun <SOURCE> removeSource(source: IArchive<SOURCE>): Boolean {
        // The map entries are found by source; the later removal passes the registered wrapper.
        val observer = sources.remove(source) as? Observer<SOURCE>
        val wrapper = wrappers.remove(source) as? Observer<SOURCE>
        // True only when the source had been added; unknown sources are left untouched.
        val r = observer != null
        if (r) {
            source.removeObserve(wrapper ?: observer!!)
        }
        return r
    }
}
