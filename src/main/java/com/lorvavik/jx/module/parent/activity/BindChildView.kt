/*
 * Receives results from the presenter, with three outcomes for the pre-bind lookup and three for
 * the bind. Each request reports to exactly one of them.
 */
package com.lorvavik.jx.module.parent.activity

import com.lorvavik.jx.module.parent.common.entity.ChildInfoAfterBindResp
import com.lorvavik.jx.module.parent.common.entity.ChildInfoBeforeBindResp

internal interface BindChildView {

    fun onGetChildInfoError()

    fun onGetChildInfoOutOfDate()

    fun onChildInfoSuccess(data: ChildInfoBeforeBindResp.Data)

    fun onBindChildError()

    fun onBindChildSuccess(data: ChildInfoAfterBindResp.Data)

    fun onBindChildFailedWithReason(reason: String)
}
