/*
 * Base for typed archives whose LiveData view is built lazily on first access. Pushes are skipped
 * until then, so unobserved archives never create one.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData

abstract class Archive<T>(
    val clazz: Class<T>,
    override val key: String,
    val defaultValue: T
) : IArchive<T>() {

    @Volatile
    private var observed = false

    override val observable: LiveData<T> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        observed = true
        ArchiveValueLiveData(value)
    }

    protected fun notifyObservable(newValue: T) {
        if (observed) {
            (observable as ArchiveValueLiveData<T>).postValue(newValue)
        }
    }

    abstract fun refresh()
}
