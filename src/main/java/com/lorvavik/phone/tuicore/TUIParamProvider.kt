/*
 * Bundles the uid supplier, which is read on every TUICore.login, with the notification
 * parameters.
 */
package com.lorvavik.phone.tuicore

class TUIParamProvider(
    val uidProvider: TUIProvider<String?>,
    val notificationParam: TUINotificationParam
)
