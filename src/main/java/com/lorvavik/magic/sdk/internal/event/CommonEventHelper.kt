/*
 * Sends app-wide events as Event objects through a single LiveData that callers can only observe
 * forever. Each notify call replaces the value, so a late observer sees only the latest event.
 * Observers must be removed with removeObserve.
 */
package com.lorvavik.magic.sdk.internal.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorvavik.magic.sdk.ICommonEventHelper

internal object CommonEventHelper : ICommonEventHelper {

    private val internalEvent = MutableLiveData<Event>()

    override fun notifySwitchStudent(studentId: String?) {
        // A null id is sent as an empty string, so observers cannot tell it apart from an empty
        // id.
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
