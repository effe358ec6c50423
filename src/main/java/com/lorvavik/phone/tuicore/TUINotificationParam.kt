/*
 * Notification title and drawable icon resource id, returned by TUICore.getNotificationParam.
 */
package com.lorvavik.phone.tuicore

import androidx.annotation.DrawableRes

data class TUINotificationParam(
    val title: String,
    @DrawableRes val iconRes: Int
)
