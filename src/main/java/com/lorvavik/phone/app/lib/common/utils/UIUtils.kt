/*
 * Click-throttling and network-message helpers. Both click checks read and write the same
 * lastClickTime, so a call to one affects the other.
 */
package com.lorvavik.phone.app.lib.common.utils

import com.lorvavik.phone.common.utils.NetUtils

object UIUtils {

    /**
     * This is updated only when a click is accepted, so a burst of rapid clicks is measured from
     * the first accepted click, not the latest.
     */
    private var lastClickTime: Long = 0

    /**
     * 获取网络不给力提示语
     */
    fun getNetUnknownMessage(): String {
        return if (NetUtils.isNetworkConnected()) "服务加载异常" else "网络不给力"
    }

    /**
     * 是否是快速双击事件
     */
    fun isFastDoubleClick(): Boolean {
        val time: Long = System.currentTimeMillis()
        val timeD: Long = time - lastClickTime
        return if (0 < timeD && timeD < 1000) {
            true
        } else {
            lastClickTime = time
            false
        }
    }

    /**
     * 是否是双击事件
     */
    fun isDoubleClick(): Boolean {
        val time: Long = System.currentTimeMillis()
        val timeD: Long = time - lastClickTime
        return if (0 < timeD && timeD < 2000) {
            true
        } else {
            lastClickTime = time
            false
        }
    }
}
