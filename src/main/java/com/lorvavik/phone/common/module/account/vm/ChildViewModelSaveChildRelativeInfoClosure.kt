/*
 * After linking a child, sets only the child's name and uid from a ChildBean, so any avatar
 * already stored stays unchanged.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// 孩子信息，关联后
internal class ChildViewModelSaveChildRelativeInfoClosure(private val bean: ChildBean) :
    (UserInfo.ParentWritable) -> Unit {

    override fun invoke(writable: UserInfo.ParentWritable) {
        writable.childName = bean.data?.name
        writable.childUid = bean.data?.uid?.toLong()
    }
}
