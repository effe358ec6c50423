/*
 * Fills the parent's writable user info with the child's name, id and avatar URL from a ChildBean;
 * when its data is null, all three become null.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// 孩子信息，来自 ChildBean
internal class ChildViewModelSaveChildInfoClosure2(private val bean: ChildBean) :
    (UserInfo.ParentWritable) -> Unit {

    override fun invoke(writable: UserInfo.ParentWritable) {
        writable.childName = bean.data?.name
        writable.childUid = bean.data?.childid?.toLong()
        writable.childAvatar = bean.data?.avatarurl
    }
}
