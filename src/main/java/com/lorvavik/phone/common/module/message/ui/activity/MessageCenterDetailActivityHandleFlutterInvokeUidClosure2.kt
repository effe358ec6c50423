/*
 * Maps a parent to its uid as a Long, exposed as a single function object.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.account.data.event.UserInfo

object MessageCenterDetailActivityHandleFlutterInvokeUidClosure2 : (UserInfo.Parent) -> Long {
	override fun invoke(parent: UserInfo.Parent): Long {
		return parent.uid
	}
}
