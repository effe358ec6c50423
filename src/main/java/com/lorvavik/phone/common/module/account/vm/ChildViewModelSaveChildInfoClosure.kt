/*
 * Copies the created child's name, system id and head image into the parent's writable user info
 * after a successful registration.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// 孩子信息，注册成功后
internal class ChildViewModelSaveChildInfoClosure(private val bean: ChildInfoBeanCreate) :
    (UserInfo.ParentWritable) -> Unit {

    override fun invoke(writable: UserInfo.ParentWritable) {
        writable.childName = bean.name
        writable.childUid = bean.systemId
        writable.childAvatar = bean.headImage
    }
}
