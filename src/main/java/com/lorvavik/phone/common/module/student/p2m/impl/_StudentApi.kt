/*
 * Builds the Student API by creating one launcher, one service and one event object for each
 * _StudentApi instance.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import com.lorvavik.phone.common.module.student.p2m.api.StudentApi
import com.lorvavik.phone.common.module.student.p2m.api.StudentEvent
import com.lorvavik.phone.common.module.student.p2m.api.StudentLauncher
import com.lorvavik.phone.common.module.student.p2m.api.StudentService

class _StudentApi : StudentApi {

    override val launcher: StudentLauncher = _StudentLauncher()
    override val service: StudentService = _StudentService()
    override val event: StudentEvent = _StudentEvent()
}

/**
 * Gives in-module code the writable event view. It throws ClassCastException if the receiver is
 * not a _StudentEvent.
 */
internal fun StudentEvent.mutable(): _StudentEvent_Mutable {
    return (this as _StudentEvent)._mutable
}
