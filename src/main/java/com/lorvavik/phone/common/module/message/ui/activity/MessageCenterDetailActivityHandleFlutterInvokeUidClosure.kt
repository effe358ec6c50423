/*
 * Maps a student to its uid as a Long, exposed as a single function object.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.account.data.event.UserInfo

object MessageCenterDetailActivityHandleFlutterInvokeUidClosure : (UserInfo.Student) -> Long {
	override fun invoke(student: UserInfo.Student): Long {
		return student.uid
	}
}
