/*
 * Builds a MediatorLiveData that mirrors the token of the account's user-info event and becomes
 * null whenever the info is null. Each invoke creates and subscribes a new mediator, and because
 * it is observed forever, no lifecycle ever releases it.
 */
package com.lorvavik.phone.common.module.main.utils

import androidx.lifecycle.MediatorLiveData

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

internal object UserInfoObservableUtilsTokenObservableClosure2 : () -> MediatorLiveData<String?> {
    override fun invoke(): MediatorLiveData<String?> {
        return MediatorLiveData<String?>().apply {
            P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
                .let { source ->
                    addSource(source) { info ->
                        value = info?.token
                    }
                }
            // An empty observer keeps the mediator active so its source stays observed
            observeForever { }
        }
    }
}
