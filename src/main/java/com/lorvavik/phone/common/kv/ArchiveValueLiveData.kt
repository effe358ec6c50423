/*
 * LiveData that carries archive values to observers but throws on getValue, so reads must go
 * through the archive.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.MutableLiveData

/**
 * 档案值的LiveData，不允许通过它读取档案值
 */
internal class ArchiveValueLiveData<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    override fun getValue(): T? {
        throw IllegalStateException("在LiveData获取档案值不安全，请通过archive.value获取")
    }
}
