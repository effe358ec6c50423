/*
 * Copies the name from the server's answer into the writable parent info that invoke is handed.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.data.bean.UpdateSelfInfoResponse
import com.lorvavik.phone.common.module.account.data.event.UserInfo

/**
 * Writes the name that the server took into the logged parent.
 */
internal class ParentSelfInfoActivityUpdateUserInfoClosure1x2x1(private val response: UpdateSelfInfoResponse) :
    (UserInfo.ParentWritable) -> Unit {
    override fun invoke(parent: UserInfo.ParentWritable) {
        // A missing data block writes null here.
        parent.name = response.data?.name
    }
}
