/*
 * Base for bridge features, each carrying an extra value of type T.
 */
package com.lorvavik.phone.common.bridge

interface BridgeFeature<T> {
    val extra: T
}
