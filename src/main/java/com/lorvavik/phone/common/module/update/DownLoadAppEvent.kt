/*
 * Single-callback contract that gets a boolean download outcome, exposed through P2M.
 */
package com.lorvavik.phone.common.module.update

import com.p2m.annotation.module.api.ApiUse

/**
 *描述：提供给app模块的 项目下载完成后的事件
 */
@ApiUse
interface DownLoadAppEvent {

    fun isDownLoad(isDown: Boolean)
}
