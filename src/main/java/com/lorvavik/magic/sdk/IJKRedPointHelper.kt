/*
 * Contract for an integer red-point count that can be observed with or without a lifecycle owner,
 * appended to, cleared and read directly.
 */
package com.lorvavik.magic.sdk

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface IJKRedPointHelper {
    fun observe(owner: LifecycleOwner, observer: Observer<Int>)
    fun appendRedPoint()
    fun clearRedPoint()
    fun observeForever(observer: Observer<Int>)
    fun getRedPointCount(): Int
}
