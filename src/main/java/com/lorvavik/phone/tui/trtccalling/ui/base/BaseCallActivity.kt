package com.lorvavik.phone.tui.trtccalling.ui.base

import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.tui.trtccalling.ui.floatwindow.notification.DisableNotificationFloatWindow

/**
 * Base of the call screens; the incoming-call notification view is not laid over them.
 */
abstract class BaseCallActivity : AppCompatActivity(), DisableNotificationFloatWindow
