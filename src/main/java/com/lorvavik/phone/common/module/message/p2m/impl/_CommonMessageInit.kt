/*
 * Starts the message module once P2M has finished evaluating it. It registers no tasks, then
 * initialises the bridge and IMCore in that order. Every IM parameter except the two fixed paths
 * is passed as a Provider that wraps a lambda. IMCore therefore reads the current role, uid, token
 * and hosts each time it asks, not values frozen at start.
 */
package com.lorvavik.phone.common.module.message.p2m.impl

import android.app.Application
import android.content.Context

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.message.init.bridge.Bridge
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageInit
import com.lorvavik.phone.common.module.message.utlis.UserInfoHelp
import com.lorvavik.phone.im.core.IMCore
import com.lorvavik.phone.im.core.IMLoginClientType
import com.lorvavik.phone.im.core.ParamProvider
import com.lorvavik.phone.im.core.Provider
import com.lorvavik.phone.im.core.log.IMLogger
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The message module's start: wires its bridge (HTTP, toast, upload, the IM complaint screen) and
 * the customer-service chat core, which reads the logged-in user and the IM hosts when it connects.
 */
internal class _CommonMessageInit : CommonMessageInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    /**
     * Both inits get the application context, so the context passed on outlives any single
     * Activity.
     */
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        Bridge.init(context.applicationContext as Application)
        IMCore.init(context.applicationContext, imParamProvider(), imLogger)
    }

    /**
     * Sends every IMCore log line through logE whatever its level, prefixed with "IMCore" and the
     * level.
     */
    private val imLogger = object : IMLogger {
        override fun log(level: IMLogger.Level, msg: String) {
            "IMCore $level: $msg".logE()
        }
    }

    // A logged-in student chats as the student, anyone else as the parent (student first, as the
    // message service picks the chat's channel).
    private fun loginClientType() =
        if (UserInfoHelp.hasLoggedRole(Role.STUDENT)) IMLoginClientType.PHONE_STUDENT else IMLoginClientType.PHONE_PARENT

    /**
     * Returns a Provider whose get() runs the lambda again on each call, so the value reflects the
     * state at that moment.
     */
    private fun <T> provider(get: () -> T) = object : Provider<T> {
        override fun get(): T = get()
    }

    /**
     * historyUrl and readReceiptUrl are fixed strings. The name, token and icon fall back to an
     * empty string when the account has none.
     */
    private fun imParamProvider() = ParamProvider(
        loginClientTypeProvider = provider { loginClientType() },
        socketUrlProvider = provider { OkayUrls.imHost },
        uidProvider = provider {
            // Re-reads the role on each call, so the uid follows the same student-first choice as
            // loginClientTypeProvider. A missing or non-numeric uid becomes 0L: "12345" gives
            // 12345, and null gives 0.
            when (loginClientType()) {
                IMLoginClientType.PHONE_PARENT -> AccountBridge.getParentUid()
                IMLoginClientType.PHONE_STUDENT -> AccountBridge.getStudentUid()
            }?.toLongOrNull() ?: 0L
        },
        unameProvider = provider { UserInfoHelp.getStudentOrParentName() ?: "" },
        tokenProvider = provider { AccountBridge.getToken() ?: "" },
        urlProvider = provider { OkayUrls.imMiddleHost },
        userIconProvider = provider { UserInfoHelp.getStudentOrParentAvatar() ?: "" },
        historyUrl = "im/kefu/message/history",
        readReceiptUrl = "im/kefu/message/read",
    )
}
