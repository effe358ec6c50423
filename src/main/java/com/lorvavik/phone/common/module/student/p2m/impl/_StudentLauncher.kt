/*
 * Binds the Student launcher properties to concrete screens. The activity launcher targets
 * MainStudentActivity with a default result contract, and the fragment launcher builds
 * StudentMainFragment.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import android.content.Intent

import androidx.fragment.app.Fragment

import com.lorvavik.phone.common.module.student.p2m.api.StudentLauncher
import com.lorvavik.phone.common.module.student.ui.MainStudentActivity
import com.lorvavik.phone.common.module.student.ui.StudentMainFragment
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import com.p2m.core.launcher.FragmentLauncher

class _StudentLauncher : StudentLauncher {

    private val activityOfMainStudentDelegate =
        ActivityLauncher.delegate<Unit, Intent>(MainStudentActivity::class.java) {
            DefaultActivityResultContractCompat()
        }

    override val activityOfMainStudent: ActivityLauncher<Unit, Intent> by activityOfMainStudentDelegate

    private val fragmentOfMainDelegate =
        FragmentLauncher.delegate<Fragment> {
            StudentMainFragment()
        }

    override val fragmentOfMain: FragmentLauncher<Fragment> by fragmentOfMainDelegate
}
