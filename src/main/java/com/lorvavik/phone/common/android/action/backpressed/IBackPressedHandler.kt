/*
 * Contract for objects that can consume a back press before the system handles it.
 */
package com.lorvavik.phone.common.android.action.backpressed

interface IBackPressedHandler {
    /**
     * 处理返回事件
     *
     * @return 该Handler处理了返回事件，那么返回`true`不继续后续操作（譬如直接退出）。反之返回`false`让系统继续处理返回事件。
     */
    fun handleBackPressed(): Boolean
}
