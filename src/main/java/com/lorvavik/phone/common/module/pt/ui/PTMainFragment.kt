package com.lorvavik.phone.common.module.pt.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiService
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShop
import com.lorvavik.phone.common.module.pt.R
import com.lorvavik.phone.common.module.pt.databinding.PtFragmentMainBinding
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.phone.common.widgets.skin.SkinResource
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
        val findFragment = P2M.launcherOf(PTFind::class.java).fragmentOfPTFind.navigation()
        val aiServiceFragment = P2M.launcherOf(CommonAiService::class.java).fragmentOfAiService.navigation()
        val shopFragment =
            P2M.launcherOf(CommonShop::class.java).fragmentOfCommonShop.navigation()
        val messageFragment =
            P2M.launcherOf(CommonMessage::class.java).fragmentOfMessage.navigation()
        val mineFragment = P2M.launcherOf(PTMine::class.java).fragmentOfParentAndTeacherMine.navigation()

        val colorTabSelected: Int = SkinResource.currentTheme.colorBox.textMain
        val colorTabUnselected: Int = SkinResource.currentTheme.colorBox.textHint

        val tabList: MutableList<OKFragmentTabBar.Tab> = ArrayList()
        fun add(config: MainTabConfig, selectedRes: Int, unSelectedRes: Int, fragment: Fragment?) {
            fragment ?: return
            tabList.add(
                OKFragmentTabBar.Tab(
                    config.key, selectedRes, unSelectedRes, config.tabText,
                    colorTabSelected, colorTabUnselected, fragment, true
                )
            )
        }
        add(MainTabConfig.FIND, R.drawable.tab_find_selected, R.drawable.tab_find_unselect, findFragment)
        add(MainTabConfig.AI_SERVICE, R.drawable.tab_aiservice_selected, R.drawable.tab_aiservice_unselect, aiServiceFragment)
        add(MainTabConfig.SHOP, R.drawable.tab_shop_selected, R.drawable.tab_shop_unselect, shopFragment)
        add(MainTabConfig.MESSAGE, R.drawable.tab_message_selected, R.drawable.tab_message_unselect, messageFragment)
        add(MainTabConfig.MINE, R.drawable.tab_mine_selected, R.drawable.tab_mine_unselect, mineFragment)

        binding.studentBottomTabBar.setData(
            tabList,
            MainTabConfig.FIND.key,
            binding.studentContainer.id,
            childFragmentManager
        )
    }
}
