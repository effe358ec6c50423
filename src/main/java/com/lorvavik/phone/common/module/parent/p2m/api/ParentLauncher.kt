/*
 * Launcher interface exposing fragmentOfMain, a FragmentLauncher for the module's main Fragment.
 */
package com.lorvavik.phone.common.module.parent.p2m.api

import androidx.fragment.app.Fragment
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface ParentLauncher : ModuleLauncher {
    val fragmentOfMain: FragmentLauncher<Fragment>
}
