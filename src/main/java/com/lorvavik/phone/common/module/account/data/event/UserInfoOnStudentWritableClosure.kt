/*
 * Turns an action on StudentWritable into a UserInfo.Student callback by wrapping each argument.
 */
package com.lorvavik.phone.common.module.account.data.event

internal class UserInfoOnStudentWritableClosure(
    private val action: (UserInfo.StudentWritable) -> Unit
) : (UserInfo.Student) -> Unit {

    override fun invoke(it: UserInfo.Student) = action.invoke(UserInfo.StudentWritable(it))
}
