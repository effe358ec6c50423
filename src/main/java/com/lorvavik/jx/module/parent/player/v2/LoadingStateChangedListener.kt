/*
 * A callback with no arguments, so listeners must read the new loading state themselves.
 */
package com.lorvavik.jx.module.parent.player.v2

interface LoadingStateChangedListener {
    fun onLoadingStateChanged()
}
