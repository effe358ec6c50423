/*
 * Shows a list of AI services in a RecyclerView, but only requests them once the account module
 * reports that user info has been fetched. loadData either asks the view model for services at
 * once, when the fetch status is already completed, or starts a user-info fetch instead. bind
 * watches the view model's result to fill the adapter and switch between success and failure
 * states. If user info was not ready at bind time, it also watches the fetch status and requests
 * services when the fetch completes. Retry and a second tap on the tab both run loadData again.
 */
package com.lorvavik.phone.common.module.aiservice.ui.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.lorvavik.phone.common.module.aiservice.adapter.AiServiceAdapter
import com.lorvavik.phone.common.module.aiservice.databinding.CommonAiServiceFragmentBinding
import com.lorvavik.phone.common.module.aiservice.model.viewmodel.AiServiceViewModel
import com.lorvavik.phone.common.module.aiservice.repository.AiServiceViewModelRepositoryFactory
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * Exposed through the P2M annotation under the launcher name AiService.
 */
@ApiLauncher(launcherName = "AiService")
class AIServiceFragment : BaseMVVMSupportedViewBindingFragment<CommonAiServiceFragmentBinding>(), OKFragmentTabBar.TabClickAgainHandler {

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory = AiServiceViewModelRepositoryFactory

    private val viewModel: AiServiceViewModel by viewModels()

    /**
     * Built lazily, so the adapter is only created on first access from init.
     */
    private val mAdapter by lazy {
        AiServiceAdapter(mActivity)
    }

    override fun init(savedInstance: Bundle?) {
        binding.rvAiService.adapter=mAdapter
        mAdapter.items
        loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding a tab does not run init again, so the opaque white status bar is
        // reapplied here each time the fragment becomes visible; nothing happens if no activity is
        // attached.
        if (!hidden) lifecycleActivity?.let {
            StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FFFFFFFF"))
        }
    }

    private fun loadData() {
        showLoading()
        // When user info is already complete, services are requested directly. Otherwise only the
        // fetch starts, and getAiService is called later by the status observer set up in bind.
        if ((P2M.eventOf<CommonAccount>() as CommonAccountEvent).userInfoFetchStatus.value?.isCompleted.value()) {
            logD("从本地获取到用户信息,接着请求 getAiService()")
            viewModel.getAiService()
        } else {
            logD("start: fetchUserInfo--")
            (P2M.serviceOf<CommonAccount>() as CommonAccountService).fetchUserInfo()
        }
    }

    override fun onLoadRetry() {
        loadData()
    }

    override fun bind() {
        viewModel.aiServiceBean.observe(this) {
            // A success with a null aiService still shows the loaded state but keeps the previous
            // items.
            if (it.isSuccess) {
                showLoadSuccess()
                it.aiService?.let { services->
                    mAdapter.items = services.toMutableList()
                    mAdapter.notifyDataSetChanged()
                }
            }else{
                showLoadFailed()
            }

        }

        // The status observer is only registered if the fetch was not complete when bind ran; in
        // the completed case, loadData requests services itself.
        if (!(P2M.eventOf<CommonAccount>() as CommonAccountEvent).userInfoFetchStatus.value?.isCompleted.value()) {
            (P2M.eventOf<CommonAccount>() as CommonAccountEvent).userInfoFetchStatus.observe(this) { status: UserInfoFetchStatus ->
                if (status is UserInfoFetchStatus.LOADING) {
                    logD("LOADING: fetchUserInfo--")
                    showLoading()
                } else if (status is UserInfoFetchStatus.COMPLETED) {
                    logD("COMPLETED: fetchUserInfo--")
                    (P2M.eventOf<CommonAccount>() as CommonAccountEvent).userInfoFetchStatus.removeObservers(this)
                    viewModel.getAiService()
                } else if (status is UserInfoFetchStatus.FAILED) {
                    logD("FAILED: fetchUserInfo--")
                    showLoadFailed()
                }
            }
        }
    }

    override fun handleTabClickAgain() {
        loadData()
    }

    /**
     * If mHolder is null, no loading view is shown.
     */
    override fun showLoading(loadingStyle: Int) {
        mHolder?.showLoading(loadingStyle)
    }
}
