/*
 * Copies a child bean's name and uid (as a Long) onto a writable parent record, leaving the avatar
 * as it is; both become null when data is null.
 */
package com.lorvavik.phone.parent.module.mine.model

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.parent.module.mine.data.bean.ChildBean

internal class ChildViewModelSaveChildRelativeInfoClosure(
    private val bean: ChildBean
) : (UserInfo.ParentWritable) -> Unit {
    override fun invoke(parent: UserInfo.ParentWritable) {
        parent.childName = bean.data?.name
        parent.childUid = bean.data?.uid?.toLong()
    }
}
