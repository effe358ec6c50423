/*
 * Builds one parent-info archive that follows the separate per-field archives held by
 * LoginParentUserInfoCache. Each field archive is registered as a source. A token change rebuilds
 * the whole value from getInitUserInfo. The inline handlers for the other fields patch the current
 * value and reassign it. Because they use a safe call, those updates are dropped while the value
 * is null.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.kv.summary
import com.lorvavik.phone.common.module.account.data.event.UserInfo

/**
 * @description 家长信息仓库
 */
internal object LoginParentUserInfoCacheUserInfoArchiveClosure2 : () -> ISummaryArchive<UserInfo.Parent?> {

    override fun invoke(): ISummaryArchive<UserInfo.Parent?> {
        val archive = summary(LoginParentUserInfoCacheUserInfoArchiveClosure2x1)

        val uidArchive = LoginParentUserInfoCache.uidArchive
        val tokenArchive = LoginParentUserInfoCache.tokenArchive
        val nameArchive = LoginParentUserInfoCache.nameArchive
        val phoneArchive = LoginParentUserInfoCache.phoneArchive
        val avatarArchive = LoginParentUserInfoCache.avatarArchive
        val orgIdArchive = LoginParentUserInfoCache.orgIdArchive
        val orgTypeArchive = LoginParentUserInfoCache.orgTypeArchive
        val parentSetPassWordArchive = LoginParentUserInfoCache.parentSetPassWordArchive
        val regionCodeArchive = LoginParentUserInfoCache.regionCodeArchive
        val regionNameArchive = LoginParentUserInfoCache.regionNameArchive
        val childUidArchive = LoginParentUserInfoCache.childUidArchive
        val childNameArchive = LoginParentUserInfoCache.childNameArchive
        val childAvatarArchive = LoginParentUserInfoCache.childAvatarArchive
        archive.addSource(uidArchive, LoginParentUserInfoCacheUserInfoArchiveClosure2x2x1(archive))
        // A token change replaces the whole value instead of patching it, so this is the handler
        // that can turn a null value into a filled one.
        archive.addSource(tokenArchive) { archive.value = LoginParentUserInfoCache.getInitUserInfo() }
        // apply mutates the existing Parent and returns that same instance. Reassigning it to
        // archive.value sets the value again even though the object is unchanged.
        archive.addSource(nameArchive) { archive.value = archive.value?.apply { name = it } }
        archive.addSource(phoneArchive) { archive.value = archive.value?.apply { phone = it } }
        archive.addSource(avatarArchive) { archive.value = archive.value?.apply { avatar = it } }
        archive.addSource(orgIdArchive) { archive.value = archive.value?.apply { orgId = it } }
        archive.addSource(orgTypeArchive) { archive.value = archive.value?.apply { orgType = it } }
        archive.addSource(parentSetPassWordArchive) { archive.value = archive.value?.apply { parentSetPassWord = it } }
        archive.addSource(regionCodeArchive) { archive.value = archive.value?.apply { regionCode = it } }
        archive.addSource(regionNameArchive, LoginParentUserInfoCacheUserInfoArchiveClosure2x2x10(archive))
        archive.addSource(childUidArchive, LoginParentUserInfoCacheUserInfoArchiveClosure2x2x11(archive))
        archive.addSource(childNameArchive, LoginParentUserInfoCacheUserInfoArchiveClosure2x2x12(archive))
        // The lambda parameter shadows the property name, so this.childAvatar is needed to write
        // the Parent's field rather than the parameter.
        archive.addSource(childAvatarArchive) { childAvatar -> archive.value = archive.value?.apply { this.childAvatar = childAvatar } }

        return archive
    }
}
