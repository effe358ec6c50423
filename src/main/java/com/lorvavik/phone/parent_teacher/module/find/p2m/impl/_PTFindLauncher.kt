/*
 * Backs the find-tab launcher with a delegate whose lambda builds a new PTFindFragment each time
 * it runs.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.impl

import androidx.fragment.app.Fragment
import com.lorvavik.parent_teacher.module.find.ui.PTFindFragment
import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFindLauncher
import com.p2m.core.launcher.FragmentLauncher

internal class _PTFindLauncher : PTFindLauncher {
    override val fragmentOfPTFind: FragmentLauncher<Fragment> by FragmentLauncher.delegate<Fragment> { PTFindFragment() }
}
