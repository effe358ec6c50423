/*
 * Contract for showing, dismissing and querying an in-app notification float view.
 */
package com.lorvavik.phone.tui.trtccalling.ui.floatwindow.notification

import android.view.View

interface NotificationFloatWindow {

    fun isShowing(): Boolean

    fun show(view: View)

    fun dismiss()

    fun dismissDelayed(millis: Long)
}
