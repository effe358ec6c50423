/*
 * Concrete module that registers its dependencies by name when constructed and creates its API and
 * init objects lazily on first read.
 */
package com.lorvavik.phone.parent.module.mine.p2m.impl

import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineApi
import com.p2m.core.module.ModuleInit

class _ParentMine : ParentMine() {

    init {
        // 依赖各种模块
        dependOn("CommonAccount")
        dependOn("CommonScan")
        dependOn("CommonMagicCamera")
        dependOn("CommonSetting")
    }

    override val api: ParentMineApi by lazy {
        _ParentMineApi()
    }

    override val init: ModuleInit by lazy {
        _ParentMineInit()
    }

}
