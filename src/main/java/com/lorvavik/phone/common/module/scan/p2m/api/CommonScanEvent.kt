/*
 * Lists the read-only LiveEvent channels through which the scan module reports outcomes such as
 * joining a class or group, binding a child or ID card and confirming bind info. Other modules
 * observe these, and posting goes through the mutable view in the impl package.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import com.lorvavik.phone.common.module.scan.model.event.BindChildEvent
import com.lorvavik.phone.common.module.scan.model.event.BindStudentIdCardEvent
import com.lorvavik.phone.common.module.scan.model.event.ConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

interface CommonScanEvent : ModuleEvent {

    /**
     * Carries a plain String instead of a typed event model.
     */
    val discernProblemResult: LiveEvent<String>

    //加入班级
    val s_joinClassResponse: LiveEvent<JoinClassEvent>

    //监护人扫码加入群
    val p_joinGroupResponse: LiveEvent<JoinGroupEvent>

    //老师扫码加入群
    val pt_joinGroupResponse: LiveEvent<JoinGroupEvent>

    //绑定孩子
    val p_bindChildEvent: LiveEvent<BindChildEvent>

    //老师绑定孩子
    val pt_bindChildEvent: LiveEvent<BindChildEvent>

    /**
     * Uses the same ConfirmBindInfoEvent type as pt_confirmBindInfoEvent, but the two are separate
     * channels.
     */
    val p_confirmBindInfoEvent: LiveEvent<ConfirmBindInfoEvent>

    val p_bindStudentIdCardEvent: LiveEvent<BindStudentIdCardEvent>

    /**
     * This is a separate channel from p_confirmBindInfoEvent even though the payload type matches.
     */
    val pt_confirmBindInfoEvent: LiveEvent<ConfirmBindInfoEvent>
}
