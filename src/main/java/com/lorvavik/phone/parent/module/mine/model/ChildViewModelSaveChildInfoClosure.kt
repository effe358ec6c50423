/*
 * Copies the name, system id and head image of a newly created child bean onto a writable parent
 * user record when invoked.
 */
package com.lorvavik.phone.parent.module.mine.model

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBeanCreate

internal class ChildViewModelSaveChildInfoClosure(
    private val bean: ChildInfoBeanCreate
) : (UserInfo.ParentWritable) -> Unit {
    override fun invoke(parent: UserInfo.ParentWritable) {
        parent.childName = bean.name
        parent.childUid = bean.systemId
        parent.childAvatar = bean.headImage
    }
}
