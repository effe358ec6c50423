/*
 * Maps a parent to its role's webSymbol, a nullable Int, as a reusable function object.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.account.data.event.UserInfo

object MessageCenterDetailActivityHandleFlutterInvokeRoleWebSymbolClosure2 : (UserInfo.Parent) -> Int? {
	override fun invoke(parent: UserInfo.Parent): Int? {
		return parent.role.webSymbol
	}
}
