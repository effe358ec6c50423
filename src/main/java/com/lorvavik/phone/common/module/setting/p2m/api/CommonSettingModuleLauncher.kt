/*
 * Declares the settings module launcher, which exposes activity launchers rather than fragment
 * launchers, one for the settings screen and one for account safety.
 */
package com.lorvavik.phone.common.module.setting.p2m.api

import android.content.Intent
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.module.ModuleLauncher

/**
 * module 启动器
 * 为Fragment、Service、ContentProvider、BroadcastReceiver提供启动统一入口
 * 注意：
 * 1. 方法名使用小驼峰命名以区分Activity类名
 * 2. 必须以 activity 开头
 * 3. 尾部加上模块启动的类名
 */
interface CommonSettingModuleLauncher : ModuleLauncher {
    fun getActivityOfCommonSettingActivity(): ActivityLauncher<Unit, Intent>
    fun getActivityOfCommonAccountSafeActivity(): ActivityLauncher<Unit, Intent>
}
