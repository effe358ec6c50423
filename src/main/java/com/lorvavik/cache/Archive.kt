/*
 * Base for keyed cache entries holding their class, key and default; the LiveData is built lazily,
 * seeded with the subclass's value at first access.
 */
package com.lorvavik.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class Archive<T>(
    val clazz: Class<T>,
    val key: String,
    val defaultValue: T
): IArchive<T> {

    protected val liveData: MutableLiveData<T> by lazy {
        MutableLiveData(value)
    }

    override val observable: LiveData<T>
        get() = liveData

    abstract fun refresh()

}
