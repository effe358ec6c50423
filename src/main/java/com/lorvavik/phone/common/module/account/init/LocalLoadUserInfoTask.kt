/*
 * Rebuilds the logged-in user's info from local caches as a task that builds on the login status
 * output of LocalLoadLoginStatusTask.
 */
package com.lorvavik.phone.common.module.account.init

import android.content.Context
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.local.LoginParentUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginStudentUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginTeacherUserInfoCache
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider

internal class LocalLoadUserInfoTask : Task<Unit, UserInfo?>() {
    override fun onExecute(
        context: Context,
        input: Unit?,
        taskOutputProvider: TaskOutputProvider
    ): UserInfo? {
        // Takes the status produced by LocalLoadLoginStatusTask, so that task's output has to be
        // available when this one executes.
        val loginStatus = taskOutputProvider.outputOf(LocalLoadLoginStatusTask::class.java)
        // With no login there is no user info, so null is returned before requireLoggedRole is
        // read.
        if (loginStatus == LoginStatus.NONE) {
            return null
        }
        // As an expression this when must be exhaustive, so these four branches cover every Role,
        // and each single role returns its own cache's value, which may itself be null.
        return when (loginStatus.requireLoggedRole) {
            Role.STUDENT -> LoginStudentUserInfoCache.userInfoArchive.value
            Role.PARENT -> LoginParentUserInfoCache.userInfoArchive.value
            Role.TEACHER -> LoginTeacherUserInfoCache.userInfoArchive.value
            // A PT login combines the parent and teacher caches, and both must hold a value or the
            // !! throws a NullPointerException.
            Role.PT -> {
                val parent = LoginParentUserInfoCache.userInfoArchive.value!!
                val teacher = LoginTeacherUserInfoCache.userInfoArchive.value!!
                UserInfo.PT(parent, teacher)
            }
        }
    }
}
