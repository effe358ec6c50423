/*
 * Exposes two entry points of the module: an activity launcher for the self-info screen and a
 * fragment launcher for the mine fragment. Both are built through P2M property delegates.
 */
package com.lorvavik.phone.student.module.mine.p2m.impl

import android.content.Intent
import androidx.fragment.app.Fragment
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineLauncher
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyselfInfoActivity
import com.lorvavik.phone.student.module.mine.ui.fragment.StudentMineFragment
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import com.p2m.core.launcher.FragmentLauncher

class _StudentMineLauncher : StudentMineLauncher {
    /**
     * Takes no input (Unit) and yields the result Intent through the default result contract.
     */
    override val activityOfSelfInfo: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(
        StudentMyselfInfoActivity::class.java, arrayOf(),
        contractCompat = { DefaultActivityResultContractCompat() })
    /**
     * Each call of the factory lambda constructs a new StudentMineFragment.
     */
    override val fragmentOfStudentMine: FragmentLauncher<Fragment> by FragmentLauncher.delegate(
        factory = { StudentMineFragment() })
}
