/*
 * Copies a child bean's name, child id (as a Long) and avatar URL onto a writable parent record;
 * if the bean's data is null, all three are set to null.
 */
package com.lorvavik.phone.parent.module.mine.model

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.parent.module.mine.data.bean.ChildBean

internal class ChildViewModelSaveChildInfoClosure2(
    private val bean: ChildBean
) : (UserInfo.ParentWritable) -> Unit {
    override fun invoke(parent: UserInfo.ParentWritable) {
        parent.childName = bean.data?.name
        parent.childUid = bean.data?.childid?.toLong()
        parent.childAvatar = bean.data?.avatarurl
    }
}
