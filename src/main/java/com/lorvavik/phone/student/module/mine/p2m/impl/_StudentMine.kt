/*
 * Declares the StudentMine module to the P2M framework. It names its dependencies and creates its
 * api and init objects lazily.
 */
package com.lorvavik.phone.student.module.mine.p2m.impl

import com.lorvavik.phone.student.module.mine.p2m.api.StudentMine
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineApi
import com.p2m.core.module.ModuleInit

class _StudentMine : StudentMine() {
        init {
            // Dependencies are named by string, and the init block registers all four when the
            // object is constructed, before either lazy property is read.
            dependOn("CommonAccount")
            dependOn("CommonScan")
            dependOn("CommonMagicCamera")
            dependOn("CommonSetting")
        }

    override val api: StudentMineApi by lazy { _StudentMineApi() }
    override val init: ModuleInit by lazy { _StudentMineInit() }
}
