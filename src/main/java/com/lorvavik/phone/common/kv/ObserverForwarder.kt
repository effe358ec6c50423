/*
 * Wraps an Observer and passes each change to it unchanged.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.Observer

internal class ObserverForwarder<T>(private val delegate: Observer<T>) : Observer<T> {
    override fun onChanged(value: T) {
        delegate.onChanged(value)
    }
}
