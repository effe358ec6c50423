/*
 * Exposes IP and Port as read-only properties whose getters return a fixed string.
 */
package com.lorvavik.jx.module.hostsetting

object FlutterDelegateInfo {
    val IP: String
        get() = ""

    val Port: String
        get() = ""
}
