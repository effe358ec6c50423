/*
 * Declares the scan module's event contract, where each outcome of a scan flow is published as a
 * LiveEvent that other modules observe.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import com.lorvavik.phone.common.module.scan.model.event.BindChildEvent
import com.lorvavik.phone.common.module.scan.model.event.ConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

/**
 * 扩展功能走事件
 * 统一使用 LiveEvent
 */
interface CommonScanModuleEvent : ModuleEvent {
    /**
     * 绑定孩子
     */
    fun getP_bindChildEvent(): LiveEvent<BindChildEvent>
    /**
     * Same payload type as the getP_ variant above; only the prefix separates the two streams, so
     * observers must subscribe to the one for their side.
     */
    fun getPt_bindChildEvent(): LiveEvent<BindChildEvent>

    /**
     * 成功加入群
     */
    fun getP_joinGroupResponse(): LiveEvent<JoinGroupEvent>
    fun getPt_joinGroupResponse(): LiveEvent<JoinGroupEvent>

    /**
     * 成功加入班级
     */
    fun getS_joinClassResponse(): LiveEvent<JoinClassEvent>

    /**
     * 扫码得到二维码信息展示要跳转确认页面
     */
    fun getP_confirmBindInfoEvent(): LiveEvent<ConfirmBindInfoEvent>
    /**
     * Pairs with getP_confirmBindInfoEvent in the same way, sharing the ConfirmBindInfoEvent
     * payload.
     */
    fun getPt_confirmBindInfoEvent(): LiveEvent<ConfirmBindInfoEvent>

}
