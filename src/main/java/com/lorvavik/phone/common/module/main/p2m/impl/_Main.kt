/*
 * Concrete Main module that builds its API and init objects lazily on first access and, at
 * construction, passes seven module names to dependOn.
 */
package com.lorvavik.phone.common.module.main.p2m.impl

import com.lorvavik.phone.common.module.main.p2m.api.Main
import com.lorvavik.phone.common.module.main.p2m.api.MainApi
import com.p2m.core.module.ModuleInit

class _Main : Main() {

    override val api: MainApi by lazy {
        _MainApi()
    }

    override val init: ModuleInit by lazy {
        _MainInit()
    }

    init {
        dependOn("CommonUpdate")
        dependOn("CommonAccount")
        dependOn("PT")
        dependOn("ParentMine")
        dependOn("Parent")
        dependOn("Teacher")
        dependOn("Student")
    }

}
