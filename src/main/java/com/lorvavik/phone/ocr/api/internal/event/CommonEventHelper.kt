/*
 * Turns host notifications into Event values on one LiveData that forever-observers receive. Each
 * notify method builds an Event through the Event factories and sets it as the current value, so
 * observers get each event in turn, and because setting the value goes through LiveData.setValue
 * these calls must be made on the main thread.
 */
package com.lorvavik.phone.ocr.api.internal.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.lorvavik.phone.ocr.api.ICommonEventHelper
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.api.internal._loginClientType

internal object CommonEventHelper : ICommonEventHelper {

    private val internalEvent = MutableLiveData<Event>()

    override fun notifySwitchStudent(loginClientType: OcrLoginClientType, studentId: String?) {
        // The login client type is stored before the event is set, so observers called during the
        // set already see the new type.
        _loginClientType = loginClientType
        // A null studentId becomes an empty string, so observers get CHANGED_STUDENT with empty
        // data rather than null.
        internalEvent.value = Event.newChangedStudent(studentId ?: "")
    }

    override fun notifyNewJKPush() {
        internalEvent.value = Event.newNewJkPush()
    }

    override fun notifyJKResult(id: Long, picId: Long) {
        internalEvent.value = Event.newJkResult(id, picId)
    }

    override fun notifyClapResult(picId: Long) {
        internalEvent.value = Event.newClapResult(picId)
    }

    override fun observeForeverEvent(observer: Observer<Event>) {
        internalEvent.observeForever(observer)
    }

    override fun removeObserve(observer: Observer<Event>) {
        internalEvent.removeObserver(observer)
    }

}
