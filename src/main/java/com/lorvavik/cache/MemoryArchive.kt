/*
 * Holds an archive value only in memory, with a private sentinel marking the unset state. Reads
 * fall back to defaultValue while unset, and refresh restores that state.
 */
package com.lorvavik.cache

class MemoryArchive<T>(
        clazz: Class<T>,
        key: String,
        defaultValue: T
) : Archive<T>(clazz, key, defaultValue) {
    private var _value: Any? = ARCHIVEVALUENULL
        set(value) {
            field = value
            // The resolved value is posted, so observers receive defaultValue after refresh.
            liveData.postValue(this.value)
        }

    override var value: T
        get() = (if (_value === ARCHIVEVALUENULL) defaultValue else _value) as T
        set(value) {
            _value = value
        }

    override fun refresh() {
        _value = ARCHIVEVALUENULL;
    }
}

/** 未赋值的标记: 与任何存入的值(包括 null 与默认值)都不相同 */
private val ARCHIVEVALUENULL = Any()
