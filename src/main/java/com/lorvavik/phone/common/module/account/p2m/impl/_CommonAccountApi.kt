/*
 * Bundles the account module's launcher, service and event implementations; all three are created
 * eagerly when the api object is constructed, one instance each per api object.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountApi
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncher
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService

class _CommonAccountApi : CommonAccountApi {

    override val launcher: CommonAccountLauncher = _CommonAccountLauncher()

    override val service: CommonAccountService = _CommonAccountService()

    override val event: CommonAccountEvent = _CommonAccountEvent()
}
