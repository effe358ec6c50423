/*
 * Holds a value in memory and publishes changes to it. Setting value stores it and notifies
 * internal listeners. Once observable has been read, each new value is also posted to a LiveData.
 * addSource subscribes to another archive and forwards that archive's changes.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ArchiveSummary<T> internal constructor(
    initializeValue: () -> T
) : IArchiveSummary<T>() {
    private val valueBox = ValueBox(initializeValue())

    /**
     * The key embeds the initializer lambda's toString().
     */
    override val key: String = "ArchiveSummary_${initializeValue}"

    override var value: T
        @Suppress("UNCHECKED_CAST")
        get() = valueBox.value as T
        set(value) {
            valueBox.value = value
            internalNotifyValueChanged(value)
            // No LiveData exists until observable is first read, so posting is skipped until then.
            if (observed) {
                (observable as ArchiveValueLiveData<T>).postValue(value)
            }
        }

    @Volatile
    private var observed: Boolean = false
    /**
     * The LiveData is seeded with the current value, and observed is set so that later writes
     * reach it.
     */
    override val observable: LiveData<T> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        observed = true
        ArchiveValueLiveData(value)
    }

    override fun <SOURCE> addSource(source: IArchive<SOURCE>, onChanged: Observer<SOURCE>) {
        if (source.observe(ObserverForwarder(onChanged))) {
            // When observe reports success, the source's current value is delivered right away
            // instead of waiting for its next change.
            onChanged.onChanged(source.value)
        }
    }
}
