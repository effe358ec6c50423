/*
 * Declares, through the P2M ApiEvent annotation, the event fields the scan module exposes to other
 * modules, one ApiEventField per scan outcome. Fields prefixed p_ and pt_ come in pairs with the
 * same payload type. The send helpers write the pt_ field when UserInfoHelp.isPTRole() is true and
 * the p_ field otherwise.
 */
package com.lorvavik.phone.common.module.scan

import com.lorvavik.phone.common.module.scan.model.event.BindChildEvent
import com.lorvavik.phone.common.module.scan.model.event.BindStudentIdCardEvent
import com.lorvavik.phone.common.module.scan.model.event.ConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.p2m.annotation.module.api.ApiEvent
import com.p2m.annotation.module.api.ApiEventField

@ApiEvent
interface CommonScanEvent {

    /**
     * Listeners must observe both fields of a pair to see events for every role.
     */
    @ApiEventField
    val p_confirmBindInfoEvent: ConfirmBindInfoEvent

    @ApiEventField
    val pt_confirmBindInfoEvent: ConfirmBindInfoEvent

    @ApiEventField
    val p_bindChildEvent: BindChildEvent

    @ApiEventField
    val pt_bindChildEvent: BindChildEvent

    @ApiEventField
    val pt_joinGroupResponse: JoinGroupEvent

    @ApiEventField
    val p_joinGroupResponse: JoinGroupEvent

    //扫码失败时
    @ApiEventField
    val discernProblemResult: String

    @ApiEventField
    val s_joinClassResponse: JoinClassEvent

    //照片扫描绑定学生
    @ApiEventField
    val p_bindStudentIdCardEvent: BindStudentIdCardEvent



}
