/*
 * Contract for a shared event channel: Observer<Event> callbacks register and unregister, and the
 * notify methods post clap results, student switches, new JK pushes and JK results.
 */
package com.lorvavik.magic.sdk

import androidx.lifecycle.Observer

import com.lorvavik.magic.sdk.internal.event.Event

interface ICommonEventHelper {
    fun observeForeverEvent(observer: Observer<Event>)
    fun removeObserve(observer: Observer<Event>)

    fun notifyClapResult(picId: Long)
    fun notifySwitchStudent(studentId: String?)
    fun notifyNewJKPush()
    fun notifyJKResult(id: Long, picId: Long)
}
