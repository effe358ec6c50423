/*
 * Lists what the student mine module opens for others: an activity launcher typed Unit to Intent,
 * and a fragment launcher.
 */
package com.lorvavik.phone.student.module.mine.p2m.api

import android.content.Intent
import androidx.fragment.app.Fragment
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface StudentMineLauncher : ModuleLauncher {

    val activityOfSelfInfo: ActivityLauncher<Unit, Intent>

    val fragmentOfStudentMine: FragmentLauncher<Fragment>
}
