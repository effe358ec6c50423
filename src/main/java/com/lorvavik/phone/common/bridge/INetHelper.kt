/*
 * Reports connectivity as a single boolean supplied by the host.
 */
package com.lorvavik.phone.common.bridge

interface INetHelper {
    fun isConnected(): Boolean
}
