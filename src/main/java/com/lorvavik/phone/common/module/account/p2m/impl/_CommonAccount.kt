/*
 * Ties the account module to its api, init and launch interceptor implementations; api and init
 * are each built once, on first read.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountApi
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLaunchActivityInterceptorForLoginRoleSelect
import com.p2m.core.module.ModuleInit

class _CommonAccount : CommonAccount() {

    override val api: CommonAccountApi by lazy { _CommonAccountApi() }

    override val init: ModuleInit by lazy { _CommonAccountInit() }

    init {
        // Runs at construction, so the interceptor is registered before api or init can be read.
        collectInterceptorForLaunchActivity(CommonAccountLaunchActivityInterceptorForLoginRoleSelect::class, _CommonAccountLaunchActivityInterceptorForLoginRoleSelect())
    }
}
