/*
 * Maps a student to its role's webSymbol, a nullable Int, as a reusable function object.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.account.data.event.UserInfo

object MessageCenterDetailActivityHandleFlutterInvokeRoleWebSymbolClosure : (UserInfo.Student) -> Int? {
	override operator fun invoke(student: UserInfo.Student): Int? {
		return student.role.webSymbol
	}
}
