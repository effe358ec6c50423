package com.lorvavik.phone.ocr.api

import androidx.lifecycle.Observer
import com.lorvavik.phone.ocr.api.internal.event.Event

/**
 * Events go to observers registered with observeForever, which stay attached until removeObserve
 * is called with the same instance.
 */
interface ICommonEventHelper {
    fun notifyNewJKPush()
    fun notifyClapResult(picId: Long)
    fun notifyJKResult(id: Long, picId: Long)
    fun notifySwitchStudent(loginClientType: OcrLoginClientType, studentId: String?)

    fun observeForeverEvent(observer: Observer<Event>)
    fun removeObserve(observer: Observer<Event>)
}
