/*
 * Top-level helpers that publish scan outcomes by assigning a value to a field of the mutable
 * event object from P2M.eventOf(CommonScan::class.java).mutable(). Each helper logs its name, then
 * makes one assignment. The confirm-bind, bind-child and join-group helpers check
 * UserInfoHelp.isPTRole() at call time and write the pt_ field if it is true, else the p_ field.
 * The join-class, ID-card and failure helpers always write a single field with no role check.
 */
package com.lorvavik.phone.common.module.scan

import android.app.Activity
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.scan.model.event.BindChildEvent
import com.lorvavik.phone.common.module.scan.model.event.BindStudentIdCardEvent
import com.lorvavik.phone.common.module.scan.model.event.ConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.scan.p2m.impl.mutable
import com.lorvavik.phone.common.module.scan.utils.UserInfoHelp
import com.p2m.core.P2M

fun sendConfirmBindInfoEvent(activity: Activity, action:String, secretStr: String) {
    logD("sendConfirmBindInfoEvent--")
    (if (UserInfoHelp.isPTRole()) P2M.eventOf(CommonScan::class.java).mutable().pt_confirmBindInfoEvent
    else P2M.eventOf(CommonScan::class.java).mutable().p_confirmBindInfoEvent)
        .value = (ConfirmBindInfoEvent(activity, action, secretStr))
}


/**
 * commitClassCode is a Unit?, so the lambda given to BindChildEvent just returns it, either Unit
 * or, by default, null.
 */
fun sendBindChildEvent(activity: Activity, action:String, commitClassCode: Unit? = null) {
    logD("sendBindChildEvent-- $action")
    (if (UserInfoHelp.isPTRole()) P2M.eventOf(CommonScan::class.java).mutable().pt_bindChildEvent
    else P2M.eventOf(CommonScan::class.java).mutable().p_bindChildEvent)
        .value = (BindChildEvent(activity, action, { commitClassCode }))
}

/**
 * The given event is forwarded as it is, not rebuilt.
 */
fun sendJoinGroupEvent(joinGroupEvent: JoinGroupEvent) {
    logD("sendJoinGroupEvent--")
    (if (UserInfoHelp.isPTRole()) P2M.eventOf(CommonScan::class.java).mutable().pt_joinGroupResponse
    else P2M.eventOf(CommonScan::class.java).mutable().p_joinGroupResponse)
        .value = (joinGroupEvent)
}

fun sendJoinClassEvent(joinClassEvent: JoinClassEvent) {
    logD("sendJoinClassEvent--")
    // Class joins have no role split and go only to s_joinClassResponse.
    P2M.eventOf(CommonScan::class.java).mutable().s_joinClassResponse
        .value = (joinClassEvent)
}

fun sendBindStudentIdCardEvent(bindStudentIdCardEvent: BindStudentIdCardEvent) {
    logD("sendBindStudentIdCardEvent--")
    P2M.eventOf(CommonScan::class.java).mutable().p_bindStudentIdCardEvent
        .value = (bindStudentIdCardEvent)
}

fun sendDiscernProblemResult(content: String) {
    logD("sendDiscernProblemResult--")
    P2M.eventOf(CommonScan::class.java).mutable().discernProblemResult
        .value = (content)
}
