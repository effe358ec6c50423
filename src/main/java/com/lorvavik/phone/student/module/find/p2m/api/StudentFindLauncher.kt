/*
 * Lists the module's entry points: an activity launcher typed with Long and KViewData, and a
 * launcher that produces a Fragment.
 */
package com.lorvavik.phone.student.module.find.p2m.api

import androidx.fragment.app.Fragment
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface StudentFindLauncher : ModuleLauncher {

  val activityOfKSearch: ActivityLauncher<Long, KViewData>

  val fragmentOfStudentFind: FragmentLauncher<Fragment>

}
