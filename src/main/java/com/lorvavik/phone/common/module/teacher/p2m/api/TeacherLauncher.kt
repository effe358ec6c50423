package com.lorvavik.phone.common.module.teacher.p2m.api

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

/**
 * describe ：Fragment 路由访问方法
 *
 */
interface TeacherLauncher : ModuleLauncher {

  /**
   * 主页面的 fragment
   */
  val fragmentOfMain: FragmentLauncher<Fragment>
}
