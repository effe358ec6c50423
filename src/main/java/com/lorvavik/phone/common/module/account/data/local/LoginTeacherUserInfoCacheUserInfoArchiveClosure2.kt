/*
 * Keeps a combined UserInfo.Teacher archive in step with the per-field archives of
 * LoginTeacherUserInfoCache. invoke registers one source per field: the inline observers write the
 * new field into the current Teacher and set it back as the value, while uid, token, stage,
 * subject and role go through separate observer classes that are given this archive.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.kv.summary
import com.lorvavik.phone.common.module.account.data.event.UserInfo

/**
 * description:登录的用户信息缓存
 */
@Suppress("ClassName")
internal object LoginTeacherUserInfoCacheUserInfoArchiveClosure2 : () -> ISummaryArchive<UserInfo.Teacher?> {
    /**
     * Nothing is cached here, so each call returns a new archive with its own sources, and callers
     * that need one shared instance must keep the result.
     */
    override fun invoke(): ISummaryArchive<UserInfo.Teacher?> {
        return summary(LoginTeacherUserInfoCacheUserInfoArchiveClosure2x1).apply {
            addSource(LoginTeacherUserInfoCache.uidArchive, LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x1(this))
            addSource(LoginTeacherUserInfoCache.tokenArchive, LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x2(this))
            // When no Teacher is held yet, the safe call skips the write and null is set back, so
            // the field update is lost. Otherwise the same instance is changed and reassigned to
            // publish it.
            addSource(LoginTeacherUserInfoCache.nameArchive, Observer {
                value?.apply { name = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.phoneArchive, Observer {
                value?.apply { phone = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.avatarArchive, Observer {
                value?.apply { avatar = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.orgIdArchive, Observer {
                value?.apply { orgId = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.orgTypeArchive, Observer {
                value?.apply { orgType = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.teacherSetPassWordArchive, Observer {
                value?.apply { teacherSetPassWord = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.schoolNameArchive, Observer {
                value?.apply { schoolName = it }.also { value = it }
            })
            addSource(LoginTeacherUserInfoCache.stageNameArchive, LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x10(this))
            addSource(LoginTeacherUserInfoCache.subjectNameArchive, LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x11(this))
            addSource(LoginTeacherUserInfoCache.teacherRoleArchive, LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x12(this))
        }
    }
}
