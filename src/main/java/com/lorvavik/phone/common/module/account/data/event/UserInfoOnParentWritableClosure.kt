/*
 * Turns an action on ParentWritable into a UserInfo.Parent callback by wrapping each argument.
 */
package com.lorvavik.phone.common.module.account.data.event

internal class UserInfoOnParentWritableClosure(
    private val action: (UserInfo.ParentWritable) -> Unit
) : (UserInfo.Parent) -> Unit {

    override fun invoke(it: UserInfo.Parent) = action.invoke(UserInfo.ParentWritable(it))
}
