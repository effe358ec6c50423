/*
 * Read-only contract: a key, the current value and a LiveData carrying it.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData

interface IReadonlyArchive<T> {
    val key: String
    val observable: LiveData<T>
    val value: T
}
