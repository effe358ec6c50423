package com.lorvavik.phone.ocr.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * The count lives in LiveData, so observers get the current value as soon as they subscribe.
 */
interface IJKRedPointHelper {
    fun appendRedPoint()
    fun clearRedPoint()

    fun getRedPointCount(): Int
    fun observe(owner: LifecycleOwner, observer: Observer<Int>)
    fun observeForever(observer: Observer<Int>)
}
