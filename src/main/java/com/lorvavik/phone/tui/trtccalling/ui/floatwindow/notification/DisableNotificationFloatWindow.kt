/*
 * Marker: activities implementing it never receive the notification float view.
 */
package com.lorvavik.phone.tui.trtccalling.ui.floatwindow.notification

interface DisableNotificationFloatWindow
