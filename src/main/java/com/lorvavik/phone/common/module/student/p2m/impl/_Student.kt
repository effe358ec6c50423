/*
 * Implements the Student module. It builds its API and initializer lazily and, on construction,
 * lists six modules it depends on.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import com.lorvavik.phone.common.module.student.p2m.api.Student
import com.lorvavik.phone.common.module.student.p2m.api.StudentApi
import com.p2m.core.module.ModuleInit

/**
 * Student 模块的实现，在此声明要依赖的模块
 */
class _Student : Student() {
    override val api: StudentApi by lazy {
        _StudentApi()
    }
    override val init: ModuleInit by lazy {
        _StudentInit()
    }

    /**
     * Dependencies are plain strings, so a misspelled module name compiles.
     */
    init {
        dependOn("CommonAccount")
        dependOn("StudentFind")
        dependOn("StudentMine")
        dependOn("CommonAiService")
        dependOn("CommonShop")
        dependOn("CommonMessage")
    }
}
