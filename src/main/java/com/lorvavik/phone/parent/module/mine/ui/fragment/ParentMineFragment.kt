package com.lorvavik.phone.parent.module.mine.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.app.lib.common.mine.adapter.RoleFeatureAdapter
import com.lorvavik.phone.app.lib.common.mine.model.bean.RoleFeature
import com.lorvavik.phone.app.lib.common.mine.model.enums.MineRoleFeature
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.imageloader.ext.loadCircleImage
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSetting
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.parent.module.mine.ParentMineCache
import com.lorvavik.phone.parent.module.mine.R
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.databinding.FragmentParentMineBinding
import com.lorvavik.phone.parent.module.mine.model.viewmodel.ParentMineViewModel
import com.lorvavik.phone.parent.module.mine.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.mine.ui.activity.ChildSelfInfoActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ConsultRelationActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentJoinClassActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.device.MyDeviceActivity
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

@ApiLauncher(
    launcherName = "ParentMine",
    launchActivityInterceptor = []
)
class ParentMineFragment : BaseMVVMSupportedViewBindingFragment<FragmentParentMineBinding>() {

    private val viewModel by viewModels<ParentMineViewModel>()

    private val parentRoleAdapter = object : RoleFeatureAdapter() {

        override fun onFeatureItemClick(roleFeature: RoleFeature) {
            when (roleFeature.type) {
                MineRoleFeature.CHILD_INFO -> { // 查看孩子信息
                    jumpToChildSelfInfoActivity()
                }
                MineRoleFeature.MAGIC_CAMERA_RECORD -> { // 魔法相机
                    mActivity?.let {
                        // A magic camera record needs a bound child, so an unbound parent gets the
                        // bind prompt and the camera is not opened.
                        if (UserInfoHelp.isUnBindChild()) {
                            showBindChildrenDialog(it)
                            return
                        }
                        P2M.serviceOf(CommonMagicCamera::class.java).openOcrRecord(it)
                    }
                }
                MineRoleFeature.MANAGE_DEVICES -> { // 设备管理
                    mActivity?.let { MyDeviceActivity.launch(it) }
                }
                MineRoleFeature.JOIN_GROUP -> { // 加入班级
                    startActivity(
                        Intent(
                            lifecycleActivity,
                            ParentJoinClassActivity::class.java
                        )
                    )
                }
                else -> {
                    // 其他特性页面
                }
            }
        }
    }

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory = ViewModelRepositoryFactory

    override fun bind() {
        binding.ivScan.clickJitter {
            mActivity?.let {
                P2M.serviceOf(CommonScan::class.java).openCommonScanActivity(it)
            }
        }

        binding.clSetting.clickJitter {
            P2M.launcherOf(CommonSetting::class.java).activityOfCommonSettingActivity
                .launchChannel { intent -> startActivity(intent) }
                .navigation()
        }

        binding.clHead.clickJitter {
            P2M.launcherOf(CommonAccount::class.java).activityOfSelfInfo
                .launchChannel {
                    startActivity(it)
                }
                .navigation()
        }

        // Unread state lives on the feature item itself, so the matching item is patched and the
        // whole list redrawn; if the feature list has no such item the count is simply dropped.
        ParentMineCache.unreadCallArchive.observable.observe(this) {
            val item =
                parentRoleAdapter.data.firstOrNull { item -> item.type == MineRoleFeature.MANAGE_DEVICES }
            item?.unRead = it
            parentRoleAdapter.notifyDataSetChanged()
        }
        // Subscribes only while the account fetch has not completed; if it already completed,
        // loadUserInfo in init renders from the cached value, so no observer is needed.
        if (!P2M.eventOf(CommonAccount::class.java)
            .userInfoFetchStatus.value?.isCompleted.value()
        ) {
            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.observe(this) {
                when (it) {
                    is UserInfoFetchStatus.LOADING -> {
                        logD("LOADING: fetchUserInfo")
                        showLoading()
                    }
                    is UserInfoFetchStatus.COMPLETED -> {
                        logD("COMPLETED: fetchUserInfo ${it.userInfo}")
                        // Observers are dropped once the fetch completes, so later LOADING or
                        // FAILED emissions no longer switch this page to loading or failure;
                        // updates after that arrive through the parent live event below.
                        P2M.eventOf(CommonAccount::class.java)
                            .userInfoFetchStatus.removeObservers(this)
                        showUserInfo(it.userInfo)
                    }
                    is UserInfoFetchStatus.FAILED -> {
                        logD("FAILED: fetchUserInfo ${it.userInfo}")
                        showLoadFailed()
                    }
                }
            }
        }

        UserInfoHelp.getParentLiveEvent().observe(this) {
            // Parent info is shown only while a parent role is logged in; emissions for other
            // roles leave the page unchanged.
            if (P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(Role.PARENT)) {
                showUserInfo(it)
            }
        }

        // Same pattern as the device badge, keyed on the join-class feature instead.
        ParentMineCache.unreadClassApplyArchive.observable.observe(this) {
            val item =
                parentRoleAdapter.data.firstOrNull { item -> item.type == MineRoleFeature.JOIN_GROUP }
            item?.unRead = it
            parentRoleAdapter.notifyDataSetChanged()
        }

    }

    override fun onResume() {
        super.onResume()
        // The missed count is reloaded on every resume so it stays current after returning from
        // other pages.
        viewModel.loadSicMissedCount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The status bar colour is set again whenever this fragment becomes visible, since another
        // fragment may have changed it while this one was hidden.
        if (!hidden) {
            mActivity?.let { StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FEF3E8")) }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        mActivity?.let { StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FEF3E8")) }
        binding.rvParentFeatures.adapter = parentRoleAdapter
        parentRoleAdapter.setDataList(RoleFeature.transformParent())
        loadUserInfo()
    }

    private fun showUserInfo(userInfo: UserInfo?) {
        showLoadSuccess()
        binding.ivAvatar.loadCircleImage(
            userInfo?.avatar.value,
            R.drawable.common_default_setting_head,
            R.drawable.common_default_setting_head
        )
        // The name comes from UserInfoHelp rather than the passed userInfo, so it reflects the
        // parent record even when userInfo is null.
        binding.tvName.text = UserInfoHelp.getParentName()
        // The settings entry shows a red dot when the user has no phone number, including when
        // userInfo itself is null.
        binding.clSetting.redShow = userInfo?.phone.isNullOrEmpty()
    }

    private fun loadUserInfo() {
        // Loading is shown first; either showUserInfo (via showLoadSuccess) or the fetch
        // observer's failure branch replaces it.
        showLoading()
        val fetchStatus = P2M.eventOf(CommonAccount::class.java)
            .userInfoFetchStatus.value
        // A null status reads as not completed, so a missing value starts a fresh fetch rather
        // than showing empty info.
        if (fetchStatus?.isCompleted.value()) {
            logD("从本地获取到用户信息 ${fetchStatus?.userInfo}")
            showUserInfo(fetchStatus?.userInfo)
        } else {
            logD("start: fetchUserInfo--")
            P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
        }
    }

    /**
     * Retry after a failed load repeats the same cache-or-fetch path.
     */
    override fun onLoadRetry() {
        loadUserInfo()
    }

    private fun jumpToChildSelfInfoActivity() {
        // A child uid of null or 0 both count as having no bound child and lead to the relation
        // page instead of child info.
        if (UserInfoHelp.getParentUserInfo()?.childUid == null
            || UserInfoHelp.getParentUserInfo()?.childUid == 0L
        ) {
            // 没有绑定孩童信息
            ConsultRelationActivity.openThis(requireActivity())
        } else {
            // 有绑定孩童信息，跳转到孩童信息页面
            ChildSelfInfoActivity.openThis(mActivity)
        }
    }

    /**
     * 展示提示绑定孩子弹窗
     */
    private fun showBindChildrenDialog(activity: Activity) {
        val info = OkayDoubleButtonDialogInfo(activity).apply {
            // The left button only dismisses; no extra action is taken.
            onLeftClick = { }
            // 跳转到关联孩子页面
            onRightClick = { ConsultRelationActivity.openThis(activity) }
            content = "您暂未关联孩子，请先关联孩子～"
            buttonTextLeft = "取消"
            buttonTextRight = "立即关联"
        }
        okayDialog.showContentDoubleButtonDialog(info)
    }
}
