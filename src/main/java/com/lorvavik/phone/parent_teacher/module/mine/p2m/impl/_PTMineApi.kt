/*
 * Gathers this module's launcher, service and event into the single API object that _PTMine builds
 * lazily.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.impl

import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineApi
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineLauncher
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineService
import com.p2m.core.module.EmptyModuleEvent

/**
 * P2M框架必选项：
 *
 * 作用：定义当前模块的Api实例。
 */
class _PTMineApi : PTMineApi {
    /**
     * The launcher and service are created once per _PTMineApi instance, so they last as long as
     * the module's API does.
     */
    override val launcher: PTMineLauncher = _PTMineLauncher()
    override val service: PTMineService = _PTMineService()
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
