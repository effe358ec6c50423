/*
 * Fetches the AI service, shop and message fragments from their modules, pairs every tab with its
 * drawables and skin colours, and passes the list to setData with the find key selected. The tabs
 * appear in the order of the add calls below.
 */
package com.lorvavik.phone.common.module.main.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorvavik.jx.R
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiService
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShop
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.p2m.core.P2M

/**
 * The bottom tabs of a role's main screen (student, parent, parent-teacher): the role's find tab, the AI service,
 * shop and message tabs, and the role's mine tab; find is shown first. A tab whose fragment is missing is left out.
 */
fun OKFragmentTabBar.setRoleMainTabs(
    findFragment: Fragment?,
    mineFragment: Fragment?,
    containerId: Int,
    fragmentManager: FragmentManager
) {
    val aiServiceFragment = P2M.launcherOf(CommonAiService::class.java).fragmentOfAiService.navigation()
    val shopFragment = P2M.launcherOf(CommonShop::class.java).fragmentOfCommonShop.navigation()
    val messageFragment = P2M.launcherOf(CommonMessage::class.java).fragmentOfMessage.navigation()

    // The colours are read from the current theme once per call, and the tabs keep them until set
    // again.
    val colorTabSelected: Int = SkinResource.currentTheme.colorBox.textMain
    val colorTabUnselected: Int = SkinResource.currentTheme.colorBox.textHint

    val tabList: MutableList<OKFragmentTabBar.Tab> = ArrayList()
    // A local helper that closes over the colours and tabList; a null fragment returns before
    // anything is added.
    fun add(config: MainTabConfig, selectedRes: Int, unSelectedRes: Int, fragment: Fragment?) {
        fragment ?: return
        tabList.add(
            OKFragmentTabBar.Tab(
                config.key, selectedRes, unSelectedRes, config.tabText,
                colorTabSelected, colorTabUnselected, fragment, true
            )
        )
    }
    // With all five fragments present, the list runs find, AI service, shop, message, mine. With a
    // null mine fragment it holds four tabs, and mine is missing.
    add(MainTabConfig.FIND, R.drawable.tab_find_selected, R.drawable.tab_find_unselect, findFragment)
    add(MainTabConfig.AI_SERVICE, R.drawable.tab_aiservice_selected, R.drawable.tab_aiservice_unselect, aiServiceFragment)
    add(MainTabConfig.SHOP, R.drawable.tab_shop_selected, R.drawable.tab_shop_unselect, shopFragment)
    add(MainTabConfig.MESSAGE, R.drawable.tab_message_selected, R.drawable.tab_message_unselect, messageFragment)
    add(MainTabConfig.MINE, R.drawable.tab_mine_selected, R.drawable.tab_mine_unselect, mineFragment)

    setData(tabList, MainTabConfig.FIND.key, containerId, fragmentManager)
}
