/*
 * A fun interface, so callers can pass a lambda whose result get returns.
 */
package com.lorvavik.phone.common.share

fun interface Provider<T> {
    fun get(): T
}
