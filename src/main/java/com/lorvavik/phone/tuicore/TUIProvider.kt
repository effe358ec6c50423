/*
 * Single-method supplier declared as a fun interface, so a Kotlin lambda can be passed wherever a
 * provider is expected.
 */
package com.lorvavik.phone.tuicore

fun interface TUIProvider<T> {
    fun get(): T
}
