/*
 * Published as the Main launcher. init fetches the find and mine fragments from those modules'
 * launchers and passes them, with the container id and the child fragment manager, to
 * setRoleMainTabs, which sets up the bottom tab bar. bind does nothing.
 */
package com.lorvavik.phone.common.module.student.ui

import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.main.ui.setRoleMainTabs
import com.lorvavik.phone.common.module.student.databinding.StudentFragmentMainBinding
import com.lorvavik.phone.student.module.find.p2m.api.StudentFind
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMine
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * The student's main screen: a bottom tab bar over the tabs of the modules the student module
 * depends on (find, AI service, shop, message, mine).
 */
@ApiLauncher(launcherName = "Main")
class StudentMainFragment : SupportedViewBindingFragment<StudentFragmentMainBinding>() {

    override fun init(savedInstance: Bundle?) {
        initBottomTab()
    }

    override fun bind() {
    }

    private fun initBottomTab() {
        // childFragmentManager keeps the tab fragments nested inside this fragment, so they follow
        // its lifecycle.
        binding.studentBottomTabBar.setRoleMainTabs(
            P2M.launcherOf(StudentFind::class.java).fragmentOfStudentFind.navigation(),
            P2M.launcherOf(StudentMine::class.java).fragmentOfStudentMine.navigation(),
            binding.studentContainer.id,
            childFragmentManager
        )
    }
}
