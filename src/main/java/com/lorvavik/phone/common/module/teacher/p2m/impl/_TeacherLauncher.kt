package com.lorvavik.phone.common.module.teacher.p2m.impl

import androidx.fragment.app.Fragment

import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherLauncher
import com.lorvavik.phone.common.module.teacher.ui.TeacherMainFragment
import com.p2m.core.launcher.FragmentLauncher

/**
 * describe ：Fragment 路由统一路径
 *
 */
class _TeacherLauncher : TeacherLauncher {
    // 主页面 fragment 路径
    override val fragmentOfMain: FragmentLauncher<Fragment> by FragmentLauncher.delegate {
        // 使用具体 实现类
        TeacherMainFragment()
    }
}
