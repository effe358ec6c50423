/*
 * Lists the screens this module can open: one fragment launcher and four activity launchers, each
 * typed with Unit as input and Intent as output.
 */
package com.lorvavik.phone.parent.module.mine.p2m.api

import android.content.Intent

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface ParentMineLauncher : ModuleLauncher {

    val fragmentOfParentMine: FragmentLauncher<Fragment>

    val activityOfChildSelfInfoActivity: ActivityLauncher<Unit, Intent>

    val activityOfConsultRelationActivity: ActivityLauncher<Unit, Intent>

    val activityOfRelationChildSelectActivity: ActivityLauncher<Unit, Intent>

    val activityOfMyDevice: ActivityLauncher<Unit, Intent>

}
