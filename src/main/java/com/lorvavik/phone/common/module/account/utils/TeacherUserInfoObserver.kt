/*
 * Turns each user-info emission into the teacher it carries and writes it into the given mediator;
 * other roles and a null value set the mediator to null.
 */
package com.lorvavik.phone.common.module.account.utils

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class TeacherUserInfoObserver(private val data: MediatorLiveData<UserInfo.Teacher>) :
        Observer<UserInfo> {

    override fun onChanged(value: UserInfo?) {
        val teacher = when (value?.role) {
            Role.TEACHER -> {
                value as UserInfo.Teacher
            }
            Role.PT -> {
                // Smart-casts value so the next line can read its embedded teacher.
                value as UserInfo.PT
                value.teacher
            }
            else -> {
                null
            }
        }
        data.value = teacher
    }

}
