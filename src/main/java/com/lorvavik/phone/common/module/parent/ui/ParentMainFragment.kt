/*
 * Builds the bottom tab bar when init runs. The find and mine fragments come from the ParentFind
 * and ParentMine launchers. setRoleMainTabs places them, with the other tabs, in studentContainer
 * through the child fragment manager.
 */
package com.lorvavik.phone.common.module.parent.ui

import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.main.ui.setRoleMainTabs
import com.lorvavik.phone.common.module.parent.databinding.ParentFragmentMainBinding
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFind
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * The parent's main screen: a bottom tab bar over the tabs of the modules the parent module
 * depends on (find, AI service, shop, message, mine).
 */
@ApiLauncher(launcherName = "Main")
class ParentMainFragment : SupportedViewBindingFragment<ParentFragmentMainBinding>() {

    override fun init(savedInstance: Bundle?) {
        initBottomTab()
    }

    override fun bind() {
    }

    private fun initBottomTab() {
        // Uses child fragments, so the tabs belong to this fragment rather than to the activity.
        binding.studentBottomTabBar.setRoleMainTabs(
            P2M.launcherOf(ParentFind::class.java).fragmentOfParentFind.navigation(),
            P2M.launcherOf(ParentMine::class.java).fragmentOfParentMine.navigation(),
            binding.studentContainer.id,
            childFragmentManager
        )
    }
}
