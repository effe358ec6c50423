/*
 * Exposes the module's screen entry points: one launcher for a fragment and one for an activity,
 * both typed through P2M launcher classes.
 */
package com.lorvavik.phone.parent.module.find.p2m.api

import androidx.fragment.app.Fragment
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface ParentFindLauncher : ModuleLauncher {

    val fragmentOfParentFind: FragmentLauncher<Fragment>

    val activityOfKSearch: ActivityLauncher<Long, KViewData>
}
