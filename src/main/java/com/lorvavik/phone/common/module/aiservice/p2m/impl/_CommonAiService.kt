/*
 * Concrete module that declares its dependencies on three other modules by name and builds its api
 * and init objects lazily.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.impl

import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiService
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceApi
import com.p2m.core.module.ModuleInit

class _CommonAiService : CommonAiService() {

    /**
     * Dependencies are registered at construction, before either lazy object is read.
     */
    init {
        dependOn("CommonAccount")

        dependOn("CommonShop")

        dependOn("CommonMessage")
    }

    /**
     * Created on first access, which also builds the launcher and service.
     */
    override val api: CommonAiServiceApi by lazy {
        _CommonAiServiceApi()
    }

    override val init: ModuleInit by lazy {
        _CommonAiServiceInit()
    }
}
