package com.lorvavik.phone.common.module.teacher.p2m.api

import com.p2m.core.module.ModuleService

/**
 * describe ：逻辑控制方法
 *
 */
interface TeacherService : ModuleService {
  // 测试使用
  fun test()
}
