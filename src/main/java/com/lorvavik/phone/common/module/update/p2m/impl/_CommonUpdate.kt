/*
 * Concrete update module. It builds its API and its initializer lazily, on first access. At
 * construction it declares a dependency on the module named CommonAccount.
 */
package com.lorvavik.phone.common.module.update.p2m.impl

import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdate
import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdateApi
import com.p2m.core.module.ModuleInit

class _CommonUpdate : CommonUpdate() {
    override val api: CommonUpdateApi by lazy {
        _CommonUpdateApi()
    }

    override val init: ModuleInit by lazy {
        _CommonUpdateInit()
    }

    init {
        dependOn("CommonAccount")
    }

}
