/*
 * Hosts the shop tab and delays its content until the account user info fetch has completed. It
 * then places a ParentShopFragment in fl_controller. init either shows the child at once when the
 * status is already completed or starts a fetch. bind watches the fetch status in that case,
 * showing loading or failure states until COMPLETED arrives. The status bar is set to white on
 * init and whenever the tab is shown again, and hidden changes and repeated tab taps are passed on
 * to the same child instance.
 */
package com.lorvavik.phone.common.module.shop.ui.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.action.backpressed.IBackPressedFocusProvider
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.shop.R
import com.lorvavik.phone.common.module.shop.databinding.CommonShopFragmentBinding
import com.lorvavik.phone.common.module.shop.utils.UserInfoHelp
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

@ApiLauncher(launcherName = "CommonShop")
class ShopFragment : SupportedViewBindingFragment<CommonShopFragmentBinding>(),
    IBackPressedFocusProvider, OKFragmentTabBar.TabClickAgainHandler {

    /**
     * One instance is created with this fragment and used for the container, hidden forwarding and
     * tab re-clicks, so all of them reach the same child.
     */
    var parentShopFragment: ParentShopFragment = ParentShopFragment()

    override fun bind() {
        UserInfoHelp.getParentUserLiveEvent().observe(this) {
            logD("用户信息发生改变")
            // The title is visible only when the parent has no bound child.
            binding.tvTitle.setVisibleOrGone(UserInfoHelp.isUnBindChild())
        }


        val userInfoFetchStatus =
            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.value
        // The observer is registered only while the fetch is unfinished. Otherwise init has
        // already placed the child.
        if (!userInfoFetchStatus?.isCompleted.value()) {
            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.observe(this) {
                when (it) {
                    is UserInfoFetchStatus.LOADING -> {
                        logD("LOADING: fetchUserInfo--")
                        showLoading()
                    }
                    is UserInfoFetchStatus.COMPLETED -> {
                        logD("COMPLETED: fetchUserInfo--")
                        // Removing the observers means a later COMPLETED emission cannot run
                        // another replace transaction for the same child.
                        P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.removeObservers(this)
                        binding.tvTitle.setVisibleOrGone(UserInfoHelp.isUnBindChild())
                        replaceFragment(parentShopFragment)
                    }
                    is UserInfoFetchStatus.FAILED -> {
                        // The observer stays registered, so a retry through onLoadRetry can still
                        // lead to COMPLETED and the child.
                        showLoadFailed()
                        logD("FAILED: fetchUserInfo--")
                    }
                }
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The white bar is reapplied every time the tab becomes visible, not only at init.
            lifecycleActivity?.let { StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FFFFFFFF")) }
        }
        // The child passes this on to its web page only once that page has a view.
        parentShopFragment.onHiddenChanged(hidden)
    }

    override fun init(savedInstanceState: Bundle?) {
        lifecycleActivity?.let { StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FFFFFFFF")) }

        val userInfoFetchStatus =
            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.value
        // A status already completed skips the network fetch, and the child is shown straight
        // away.
        if (userInfoFetchStatus?.isCompleted.value()) {
            logD("从本地获取到用户信息")
            binding.tvTitle.setVisibleOrGone(UserInfoHelp.isUnBindChild())
            replaceFragment(parentShopFragment)
            return
        }
        logD("start: fetchUserInfo--")
        // The outcome is reported through userInfoFetchStatus, which bind observes.
        P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
    }

    override fun onLoadRetry() {
        // This re-runs the fetch after a failure, and bind's observer, removed only on COMPLETED,
        // picks up the new status.
        P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
    }

    override val focus: Any?
        get() = childFragmentManager.findFragmentById(R.id.fl_controller)

    private fun replaceFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_controller, fragment)
        transaction.commit()
    }

    override fun handleTabClickAgain() {
        // Reloads the current shop page and refreshes the purchase right through the child.
        parentShopFragment.tabClickAgain()
    }
}
