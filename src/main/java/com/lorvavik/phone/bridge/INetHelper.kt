/*
 * Exposes one check, isConnected, returning whether a connection is available.
 */
package com.lorvavik.phone.bridge

interface INetHelper {
    fun isConnected(): Boolean
}
