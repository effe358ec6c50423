/*
 * Launcher surface of the find module, which offers a single fragment launcher for the find tab.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.api

import androidx.fragment.app.Fragment
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface PTFindLauncher : ModuleLauncher {
    /**
     * The find tab of the parent-teacher main screen.
     */
    val fragmentOfPTFind: FragmentLauncher<Fragment>
}
