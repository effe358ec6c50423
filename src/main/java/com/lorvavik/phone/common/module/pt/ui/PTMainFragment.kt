/*
 * Builds the parent-teacher bottom tab bar when init runs. The find and mine fragments come from
 * the PTFind and PTMine launchers. setRoleMainTabs places them in studentContainer through the
 * child fragment manager, as ParentMainFragment does with its own two modules.
 */
package com.lorvavik.phone.common.module.pt.ui

import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.main.ui.setRoleMainTabs
import com.lorvavik.phone.common.module.pt.databinding.PtFragmentMainBinding
import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFind
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMine
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * The parent-teacher main screen: a bottom tab bar over the tabs of the modules the PT module
 * depends on (find, AI service, shop, message, mine).
 */
@ApiLauncher(launcherName = "Main")
class PTMainFragment : SupportedViewBindingFragment<PtFragmentMainBinding>() {

    override fun init(savedInstance: Bundle?) {
        initBottomTab()
    }

    override fun bind() {
    }

    private fun initBottomTab() {
        // Uses child fragments, so the tabs belong to this fragment rather than to the activity.
        binding.studentBottomTabBar.setRoleMainTabs(
            P2M.launcherOf(PTFind::class.java).fragmentOfPTFind.navigation(),
            P2M.launcherOf(PTMine::class.java).fragmentOfParentAndTeacherMine.navigation(),
            binding.studentContainer.id,
            childFragmentManager
        )
    }
}
