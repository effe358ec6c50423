package com.lorvavik.phone.tui.trtccalling.ui.base

/**
 * State shared by the calling screens.
 */
object Status {
    /** True while the incoming-call notification view is shown over the app. */
    @JvmField
    var mIsShowNotificationFloatWindow: Boolean = false
}
