/*
 * Defines the callbacks the presenter drives. The child-info lookup ends in success, an error
 * message or an expired ticket. The bind ends in success, a failure with a reason, or an error
 * without one.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeforeBindResp

internal interface BindChildView {
    /**
     * 获取准备好绑定用户信息成功
     */
    fun onChildInfoSuccess(data: ChildInfoBeforeBindResp.Data?)

    /**
     * 获取准备好绑定用户信息失败
     */
    fun onGetChildInfoError(msg: String?)

    /**
     * 获取准备好绑定用户信息时，ticket过期
     */
    fun onGetChildInfoOutOfDate()

    /**
     * 绑定孩子信息成功
     */
    fun onBindChildSuccess(data: ChildBean.Data?)

    /**
     * 绑定孩子信息失败 并且失败原因已经返回
     */
    fun onBindChildFailedWithReason(result: String)

    /**
     * 绑定孩子出错
     */
    fun onBindChildError()
}
