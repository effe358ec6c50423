package com.lorvavik.phone.common.module.teacher.p2m.api

import com.lorvavik.phone.common.module.teacher.data.event.MainFragmentLifecycle
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

/**
 * describe ：事件响应
 *
 */
interface TeacherEvent : ModuleEvent {

  // 主页面的 fragment 生命周期刷新
   val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle>
}
