/*
 * Registers this module with P2M. The module's API and init objects are built lazily on first use,
 * and the init block records, by name, the other modules this one depends on.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.impl

import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMine
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineApi
import com.p2m.core.module.ModuleInit

/**
 * P2M框架必选项：
 *
 * 作用：标记本项目为P2M架构下的一个Module(组件)。
 */
class _PTMine : PTMine() {
    /**
     * 获取当前模块的Api实例
     */
    override val api: PTMineApi by lazy { _PTMineApi() }

    /**
     * app启动阶段会执行任务编排和异步初始化。
     */
    override val init: ModuleInit by lazy { _PTMineInit() }

    /**
     * The dependencies are plain strings, so a misspelt module name is not caught at compile time.
     */
    init {
        dependOn(moduleName = "CommonAccount")
        dependOn(moduleName = "CommonScan")
        dependOn(moduleName = "ParentMine")
        dependOn(moduleName = "TeacherMine")
        dependOn(moduleName = "CommonMagicCamera")
        dependOn(moduleName = "CommonSetting")
    }
}
