/*
 * Turns an action on TeacherWritable into a UserInfo.Teacher callback by wrapping each argument.
 */
package com.lorvavik.phone.common.module.account.data.event

internal class UserInfoOnTeacherWritableClosure(
    private val action: (UserInfo.TeacherWritable) -> Unit
) : (UserInfo.Teacher) -> Unit {

    override fun invoke(it: UserInfo.Teacher) = action.invoke(UserInfo.TeacherWritable(it))
}
