package com.lorvavik.phone.common.module.shop.p2m.api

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
interface CommonShopModuleLauncher : ModuleLauncher {
    /**
     * Returns a launcher for the shop fragment so callers stay decoupled from its class.
     */
    fun getFragmentOfCommonShop(): FragmentLauncher<Fragment>
}
