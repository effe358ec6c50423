/*
 * Exposes a single connectivity flag for callers to check.
 */
package com.lorvavik.magic.sdk

interface INetHelper {
    val isConnected: Boolean
}
