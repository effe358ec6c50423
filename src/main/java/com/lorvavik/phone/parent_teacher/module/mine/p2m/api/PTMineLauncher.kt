/*
 * Describes how other modules open this module's screens without depending on its UI classes.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.api

import android.content.Intent

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

/**
 * Launcher相关
 */
interface PTMineLauncher : ModuleLauncher {
    /**
     * Opens the self-info activity. It takes no input and returns the result as an Intent.
     */
    val activityOfSelfInfo: ActivityLauncher<Unit, Intent>
    /**
     * Supplies the parent-and-teacher mine fragment for other modules to host.
     */
    val fragmentOfParentAndTeacherMine: FragmentLauncher<Fragment>
}
