/*
 * Hosts the parent's shop web page inside the fc_fragment container and swaps it for an
 * unbound-child prompt when the parent has no child linked. The web fragment is built once,
 * lazily, from the account user info present at first access, and init places it in the container.
 * Changes to the parent user event switch between the two layouts, while bind and every repeated
 * tab tap refresh the parent purchase right. Hidden and shown events are passed by hand to the
 * embedded page.
 */
package com.lorvavik.phone.common.module.shop.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.businesspurchase.remote.BusinessRequest
import com.lorvavik.phone.app.lib.common.web.CommonWebFragment
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.action.backpressed.IBackPressedFocusProvider
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.shop.R
import com.lorvavik.phone.common.module.shop.databinding.ParentShopFragmentBinding
import com.lorvavik.phone.common.module.shop.utils.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.p2m.core.P2M
import kotlinx.coroutines.launch

class ParentShopFragment : SupportedViewBindingFragment<ParentShopFragmentBinding>(),
    IBackPressedFocusProvider {

    /**
     * Built on first access and cached by lazy, so the user info at that moment decides the result
     * for the fragment's whole life. If userInfo is null, or onParentRun yields null, an empty
     * Fragment is used and is never rebuilt.
     */
    private val shopWebFragment: Fragment by lazy {
        P2M.eventOf(CommonAccount::class.java).userInfo.value
            ?.onParentRun {
                CommonWebFragment.launch(
                    url = OkayUrls.shopUrl,
                    hideBottomView = true,
                    uid = it.uid,
                    identity = it.role.webSymbol
                )
            } ?: Fragment()
    }

    override fun bind() {

        binding.btBind.clickJitter {
            // Opens the consult-relation screen through the launcher channel, and the intent is
            // dropped if mActivity is null.
            P2M.launcherOf(ParentMine::class.java).activityOfConsultRelationActivity.launchChannel {
                mActivity?.startActivity(it)
            }.navigation()
        }

        // Observing with this fragment as owner stops updates after it is destroyed, and each
        // emission recomputes which layout is shown.
        UserInfoHelp.getParentUserLiveEvent().observe(this) {
            setViewState()
        }

        // 家长购买
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the request is cancelled with the fragment, and the
            // returned value is ignored here.
            BusinessRequest.getBusinessPurchaseRight(AccountBridge.parentUid?.toLong())
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // This first read of shopWebFragment runs the lazy builder, so the user info must already
        // be loaded by now.
        replaceFragment(shopWebFragment)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logE("onHiddenChanged--")
        // Forwarded by hand because a child fragment does not get onHiddenChanged when its parent
        // is hidden or shown; a web page not yet laid out (the user info not fetched) has nothing to pause.
        if (shopWebFragment.view != null) shopWebFragment.onHiddenChanged(hidden)
    }

    private fun setViewState() {
        val unBindChild = UserInfoHelp.isUnBindChild()
        // The two views are always opposite, so exactly one of the page container and the unbind
        // prompt is shown.
        binding.fcFragment.setVisibleOrGone(!unBindChild)
        binding.llUnbindChild.setVisibleOrGone(unBindChild)
    }

    override val focus: Any?
        get() = childFragmentManager.findFragmentById(R.id.fc_fragment)

    private fun replaceFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fc_fragment, fragment)
        transaction.commit()
    }

    fun tabClickAgain(){

        if (shopWebFragment is CommonWebFragment) {
            (shopWebFragment as CommonWebFragment).loadCurrentUrlAgain()
        }

        // 家长购买
        lifecycleScope.launch {
            BusinessRequest.getBusinessPurchaseRight(AccountBridge.parentUid?.toLong())
        }

    }

}
