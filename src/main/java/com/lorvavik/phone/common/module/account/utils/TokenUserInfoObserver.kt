/*
 * Copies the token of each user-info emission into the given mediator, writing null when the
 * emission is null.
 */
package com.lorvavik.phone.common.module.account.utils

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class TokenUserInfoObserver(private val data: MediatorLiveData<String>) :
        Observer<UserInfo> {

    override fun onChanged(value: UserInfo?) {
        data.value = value?.token
    }

}
