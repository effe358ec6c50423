/*
 * Registers the parent module with P2M. Its API and init are created lazily, and the constructor
 * declares the six modules it uses as dependencies.
 */
package com.lorvavik.phone.common.module.parent.p2m.impl

import com.lorvavik.phone.common.module.parent.p2m.api.Parent
import com.lorvavik.phone.common.module.parent.p2m.api.ParentApi
import com.p2m.core.module.ModuleInit

/**
 * The parent module: its main screen holds the tabs of the modules it depends on.
 */
class _Parent : Parent() {

    override val api: ParentApi by lazy { _ParentApi() }

    override val init: ModuleInit by lazy { _ParentInit() }

    init {
        dependOn("CommonAccount")
        dependOn("ParentMine")
        dependOn("CommonAiService")
        dependOn("ParentFind")
        dependOn("CommonShop")
        dependOn("CommonMessage")
    }
}
