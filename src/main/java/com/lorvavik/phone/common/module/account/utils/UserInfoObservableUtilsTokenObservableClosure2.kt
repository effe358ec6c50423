/*
 * Builds a mediator that follows the account module's user-info event and keeps only its token,
 * via TokenUserInfoObserver.
 */
package com.lorvavik.phone.common.module.account.utils

import androidx.lifecycle.MediatorLiveData

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

internal object UserInfoObservableUtilsTokenObservableClosure2 : () -> MediatorLiveData<String> {

    override fun invoke(): MediatorLiveData<String> {
        return MediatorLiveData<String>().also {
            it.addSource(
                    P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData(),
                    TokenUserInfoObserver(it)
            )
            // Keeps the mediator active so its source stays subscribed even without other
            // observers.
            it.observeForever(TokenNoOpObserver)
        }
    }

}
