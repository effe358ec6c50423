/*
 * Minimal supplier interface whose get() returns a value of type T.
 */
package com.lorvavik.phone.im.core

interface Provider<T> {
    fun get(): T
}
