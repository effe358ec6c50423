/*
 * Concrete teacher mine module: at construction it calls dependOn with three module names, and it
 * builds its API and init objects lazily, each on first read.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.impl

import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMine
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineApi
import com.p2m.core.module.ModuleInit

class _TeacherMine : TeacherMine() {
    init {
        dependOn("CommonAccount")
        dependOn("CommonScan")
        dependOn("CommonSetting")
    }

    override val api: TeacherMineApi by lazy { _TeacherMineApi() }
    override val init: ModuleInit by lazy { _TeacherMineInit() }
}
