/*
 * Marks a bridge feature for HTTP use; it adds nothing to BridgeFeature.
 */
package com.lorvavik.phone.common.bridge

interface BridgeHttpFeature<T> : BridgeFeature<T>
