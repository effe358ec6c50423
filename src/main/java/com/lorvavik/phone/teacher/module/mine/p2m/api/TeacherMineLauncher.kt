/*
 * Teacher mine launcher: offers a single FragmentLauncher, fragmentOfTeacherMine, for other
 * modules to open.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.api

import androidx.fragment.app.Fragment
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface TeacherMineLauncher : ModuleLauncher {

    val fragmentOfTeacherMine: FragmentLauncher<Fragment>
}
