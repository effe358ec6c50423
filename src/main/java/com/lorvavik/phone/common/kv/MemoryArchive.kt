/*
 * Holds the value in a field; every assignment, including refresh resetting it to the default,
 * notifies internal observers and then the observable.
 */
package com.lorvavik.phone.common.kv

internal class MemoryArchive<T>(clazz: Class<T>, key: String, defaultValue: T) :
    Archive<T>(clazz, key, defaultValue) {
    override var value: T = defaultValue
        set(value) {
            field = value
            internalNotifyValueChanged(value)
            notifyObservable(value)
        }

    override fun refresh() {
        value = defaultValue
    }
}
