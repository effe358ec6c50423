/*
 * Reads the login status from the local cache archive as a task output, so that
 * LocalLoadUserInfoTask can read it to decide which cached user info to load.
 */
package com.lorvavik.phone.common.module.account.init

import android.content.Context
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.local.LoginCommonUserInfoCache
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

/**
 * 本地加载登录状态
 */
class LocalLoadLoginStatusTask : Task<Unit, LoginStatus>() {
    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): LoginStatus = LoginCommonUserInfoCache.loginStatusArchive.value
}
