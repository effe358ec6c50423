/*
 * Ignores every teacher value; registered forever only so the teacher mediator stays active.
 */
package com.lorvavik.phone.common.module.account.utils

import androidx.lifecycle.Observer

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal object TeacherNoOpObserver : Observer<UserInfo.Teacher> {

    override fun onChanged(ignore: UserInfo.Teacher?) {
        // do nothing.
    }

}
