/*
 * Declares how other code opens Student screens: an activity launcher with no input and an Intent
 * result, and a fragment launcher.
 */
package com.lorvavik.phone.common.module.student.p2m.api

import android.content.Intent

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface StudentLauncher : ModuleLauncher {

    val activityOfMainStudent: ActivityLauncher<Unit, Intent>
    val fragmentOfMain: FragmentLauncher<Fragment>
}
