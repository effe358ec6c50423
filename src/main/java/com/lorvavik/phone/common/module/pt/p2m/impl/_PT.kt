/*
 * Module entry that lazily builds its API and initializer and declares by name the modules it
 * depends on.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import com.lorvavik.phone.common.module.pt.p2m.api.PT
import com.lorvavik.phone.common.module.pt.p2m.api.PTApi
import com.p2m.core.module.ModuleInit

internal class _PT : PT() {

    // 使用惰性
    override val api: PTApi by lazy { _PTApi() }
    override val init: ModuleInit by lazy { _PTInit() }

    /**
     * Dependencies are plain strings, so a misspelled module name compiles without error.
     */
    init {
        dependOn("CommonAccount")
        dependOn("CommonAiService")
        dependOn("PTFind")
        dependOn("CommonShop")
        dependOn("CommonMessage")
        dependOn("PTMine")
    }
}
