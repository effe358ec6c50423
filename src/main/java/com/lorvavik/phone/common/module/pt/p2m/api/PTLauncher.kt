/*
 * Exposes a launcher for the module's main fragment, and _PTLauncher supplies it by creating
 * PTMainFragment.
 */
package com.lorvavik.phone.common.module.pt.p2m.api

import androidx.fragment.app.Fragment
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

// Launcher
// 定义对外的“可启动”东西。
interface PTLauncher : ModuleLauncher {

    val fragmentOfMain: FragmentLauncher<Fragment>
}
