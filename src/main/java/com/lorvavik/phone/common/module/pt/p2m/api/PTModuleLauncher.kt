package com.lorvavik.phone.common.module.pt.p2m.api

import androidx.fragment.app.Fragment
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

/**
 * module 启动器
 * 为Fragment、Service、ContentProvider、BroadcastReceiver提供启动统一入口
 * 注意：
 * 1. 方法名使用小驼峰命名以区分Activity类名
 * 2. 必须以 fragment 开头
 * 3. 尾部加上模块启动的类名
 */
interface PTModuleLauncher : ModuleLauncher {
    /**
     * Launcher for this module's main fragment, reached through the module API rather than by
     * class.
     */
    val fragmentOfMain: FragmentLauncher<Fragment>
}
