/*
 * Concrete module: builds its API and initializer lazily on first access, and declares by name the
 * five modules it depends on.
 */
package com.lorvavik.phone.common.module.teacher.p2m.impl

import com.lorvavik.phone.common.module.teacher.p2m.api.Teacher
import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherApi
import com.p2m.core.module.ModuleInit

/**
 * describe ：具体实现类
 *
 */
class _Teacher : Teacher() {

  override val api: TeacherApi by lazy {
    _TeacherApi()
  }

  /**
   * Wraps the initializer in init.TeacherInit through _TeacherInit.
   */
  override val init: ModuleInit by lazy {
    _TeacherInit()
  }

  // 当前模块依赖模块
  init {
    // 账号系统
    dependOn("CommonAccount")
    // AI
    dependOn("CommonAiService")
    // 个人中心
    dependOn("TeacherMine")
    //商城
    dependOn("CommonShop")
    //消息
    dependOn("CommonMessage")
  }
}
