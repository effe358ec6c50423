/*
 * Exposes the module's cross-module service and forwards every member to
 * ParentAndTeacherMineService, which is created on first use.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.impl

import com.lorvavik.phone.parent_teacher.module.mine.ParentAndTeacherMineService
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineService
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

/**
 * P2M框架必选项：
 *
 * 作用：定义跨模块间引用的服务。
 */
class _PTMineService : ModuleService, PTMineService {

    /**
     * 该模块service的真正实现类
     */
    private val serviceReal: ParentAndTeacherMineService by lazy {
        ParentAndTeacherMineService()
    }

    /**
     * This is a getter, not a stored field: each read forwards to serviceReal, and the first read
     * creates it.
     */
    override val unreadCountEvent: LiveEvent<Int>
        get() = serviceReal.unreadCountEvent
}
