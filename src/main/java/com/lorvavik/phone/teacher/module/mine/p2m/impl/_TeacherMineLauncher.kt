/*
 * Supplies fragmentOfTeacherMine through FragmentLauncher.delegate, whose factory builds a fresh
 * TeacherMineFragment each time it is called.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.impl

import androidx.fragment.app.Fragment
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineLauncher
import com.lorvavik.phone.teacher.module.mine.ui.fragment.TeacherMineFragment
import com.p2m.core.launcher.FragmentLauncher

class _TeacherMineLauncher : TeacherMineLauncher {
    override val fragmentOfTeacherMine: FragmentLauncher<Fragment> by FragmentLauncher.delegate(
        factory = { TeacherMineFragment() })
}
