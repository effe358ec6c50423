/*
 * Writable archive base that keeps its own observer list, separate from any LiveData, and calls it
 * synchronously whenever a subclass reports a change.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.Observer

abstract class IArchive<T> : IReadonlyArchive<T> {

    /**值*/
    abstract override var value: T

    /**写入值，同[value]的赋值*/
    @JvmName("assignValue")
    fun setValue(value: T) {
        // Goes through the overridden setter; the JvmName avoids a clash with the JVM name
        // setValue that the property setter already uses.
        this.value = value
    }

    /**真实值发生变化*/
    private val observers = ArrayList<Observer<T>>(0)

    /**通知值改变了，内部专用*/
    protected fun internalNotifyValueChanged(value: T) {
        observers.forEach {
            it.onChanged(value)
        }
    }

    /**数据发生变化监听*/
    internal open fun observe(observer: Observer<T>): Boolean {
        // An observer equal to one already held is not added twice; true only when it is newly
        // added.
        if (!observers.contains(observer)) {
            observers.add(observer)
            return true
        }
        return false
    }

    /**移除观察者*/
    internal fun removeObserve(observer: Observer<T>) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }
}
