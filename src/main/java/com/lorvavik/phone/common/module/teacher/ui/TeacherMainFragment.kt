/*
 * Hosts the teacher main screen, a bottom tab bar whose three tabs show fragments from the AI
 * service, message and teacher mine modules, each obtained through a P2M launcher. Tab text colors
 * come from the current skin theme. In bind, the fragment observes the mine module's unread count
 * and switches the red marker on the mine tab. It returns RepositoryFactory to its MVVM base
 * class.
 */
package com.lorvavik.phone.common.module.teacher.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiService
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.common.module.teacher.R
import com.lorvavik.phone.common.module.teacher.databinding.TeacherFragmentMainBinding
import com.lorvavik.phone.common.module.teacher.repository.factory.RepositoryFactory
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMine
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

@ApiLauncher(launcherName = "Main")
class TeacherMainFragment :
    BaseMVVMSupportedViewBindingFragment<TeacherFragmentMainBinding>() {
    /**
     * The returned factory only knows MainViewModel, so asking it for any other view model class
     * throws IllegalArgumentException.
     */
    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory {
        return RepositoryFactory
    }

    override fun init(savedInstanceState: Bundle?) {
        initBottomTab()
    }

    override fun bind() {
        P2M.serviceOf(TeacherMine::class.java).unreadCountEvent
            .observe(this, object : Observer<Int?> {
                override fun onChanged(unreadCount: Int?) {
                    // Passes true when the count is null or nonzero and false only for 0: a count
                    // of 3 gives true, null gives true, 0 gives false.
                    binding.studentBottomTabBar.changeTabRedStatus(
                        MainTabConfig.MINE.key,
                        unreadCount == null || unreadCount != 0
                    )

                }
            })

    }

    /**
     * Builds the three tabs and gives them to the tab bar; each child fragment is created by
     * calling navigation() on its module's launcher.
     */
    private fun initBottomTab() {
        val aiServiceFragment =
            P2M.launcherOf(CommonAiService::class.java).fragmentOfAiService
                .navigation()
        val messageFragment =
            P2M.launcherOf(CommonMessage::class.java).fragmentOfMessage
                .navigation()
        val mineFragment =
            P2M.launcherOf(TeacherMine::class.java).fragmentOfTeacherMine
                .navigation()

        //皮肤，获取颜色
        val colorTabSelected: Int =
            SkinResource.currentTheme.colorBox.textMain
        val colorTabUnselected: Int =
            SkinResource.currentTheme.colorBox.textHint

        val tabList: MutableList<OKFragmentTabBar.Tab> =
            ArrayList<OKFragmentTabBar.Tab>()
        // Tabs are added in the order AI service, message, mine; each MainTabConfig key names its
        // tab in later calls such as changeTabRedStatus and the click-again callback.
        tabList.add(
            OKFragmentTabBar.Tab(
                MainTabConfig.AI_SERVICE.key,
                R.drawable.tab_aiservice_selected,
                R.drawable.tab_aiservice_unselect,
                MainTabConfig.AI_SERVICE.tabText,
                colorTabSelected,
                colorTabUnselected,
                aiServiceFragment,
                true
            )
        )
        tabList.add(
            OKFragmentTabBar.Tab(
                MainTabConfig.MESSAGE.key,
                R.drawable.tab_message_selected,
                R.drawable.tab_message_unselect,
                MainTabConfig.MESSAGE.tabText,
                colorTabSelected,
                colorTabUnselected,
                messageFragment,
                true
            )
        )
        tabList.add(
            OKFragmentTabBar.Tab(
                MainTabConfig.MINE.key,
                R.drawable.tab_mine_selected,
                R.drawable.tab_mine_unselect,
                MainTabConfig.MINE.tabText,
                colorTabSelected,
                colorTabUnselected,
                mineFragment,
                true
            )
        )
        // Makes the AI service key the initially selected tab and passes studentContainer's id
        // with childFragmentManager for hosting the tab fragments.
        binding.studentBottomTabBar.setData(
            tabList,
            MainTabConfig.AI_SERVICE.key,
            binding.studentContainer.id,
            childFragmentManager
        )

        //多次点击事件
        binding.studentBottomTabBar.listenTabClickAgain { tabName ->
            when (tabName) {
                // Every branch returns at once, including SHOP, which has no tab in this list;
                // keys not listed match no branch, so a repeat click changes nothing here.
                MainTabConfig.AI_SERVICE.key ->
                    return@listenTabClickAgain
                MainTabConfig.SHOP.key ->
                    return@listenTabClickAgain
                MainTabConfig.MESSAGE.key ->
                    //无多次点击操作
                    return@listenTabClickAgain
                MainTabConfig.MINE.key ->
                    return@listenTabClickAgain
            }
        }
    }
}
