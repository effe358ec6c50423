/*
 * Student personal-center screen that shows the avatar, name, a settings red dot and a feature
 * list, and keeps them in step with the shared account state. init colours the status bar, fills
 * the feature list and calls loadUserInfo. loadUserInfo either draws the user info from an already
 * completed fetch status or starts a fetch. bind wires the click targets and three observers:
 * fetch status drives the loading, failed and success states, account user info redraws the header
 * for student logins, and the unread class-apply count updates the MY_GROUPS item. A retry from
 * the failed state runs loadUserInfo again.
 */
package com.lorvavik.phone.student.module.mine.ui.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorvavik.phone.app.lib.common.mine.adapter.RoleFeatureAdapter
import com.lorvavik.phone.app.lib.common.mine.model.bean.RoleFeature
import com.lorvavik.phone.app.lib.common.mine.model.enums.MineRoleFeature
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android.ext.clickJitter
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
import com.lorvavik.phone.student.module.mine.R
import com.lorvavik.phone.student.module.mine.StudentMineCache
import com.lorvavik.phone.student.module.mine.databinding.FragmentStudentMineBinding
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyClassListActivity
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyselfInfoActivity
import com.lorvavik.phone.student.module.mine.utils.UserInfoHelp
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * @describe 学生端的个人中心
 */
@ApiLauncher(
    launcherName = "StudentMine",
    launchActivityInterceptor = []
)
class StudentMineFragment : SupportedViewBindingFragment<FragmentStudentMineBinding>() {

    /**
     * 学生端个人中心的列表功能项
     */
    private val studentRoleAdapter =
        object : RoleFeatureAdapter() {
            // Only MAGIC_CAMERA_RECORD and MY_GROUPS do anything; any other feature type is
            // ignored on click.
            override fun onFeatureItemClick(roleFeature: RoleFeature) {
                when (roleFeature.type) {
                    MineRoleFeature.MAGIC_CAMERA_RECORD -> {
                        // Both branches need the host activity, so a click while mActivity is null
                        // has no effect.
                        mActivity?.let {
                            P2M.serviceOf(CommonMagicCamera::class.java).openOcrRecord(it)
                        }
                    }
                    MineRoleFeature.MY_GROUPS -> {
                        mActivity?.let {
                            //我的班级
                            StudentMyClassListActivity.launch(it)
                        }
                    }
                    else -> {}
                }
            }
        }


    /**
     * Registers click handlers and observers tied to this fragment's lifecycle, so they stop
     * delivering once it is destroyed.
     */
    override fun bind() {
        binding.apply {
            ivScan.clickJitter {
                //扫一扫
                mActivity?.let {
                    P2M.serviceOf(CommonScan::class.java).openCommonScanActivity(it)
                }
            }
            clSetting.clickJitter {
                //设置
                P2M.launcherOf(CommonSetting::class.java)
                    .activityOfCommonSettingActivity
                    .launchChannel {
                        // The launch channel starts the settings activity from this fragment
                        // rather than from a bare context.
                        startActivity(it)
                    }
                    .navigation()
            }
            clHead.clickJitter {
                //个人信息
                StudentMyselfInfoActivity.openThis(mActivity)
            }
            //获取并观察用户信息
            val userInfoFetchStatus = P2M.eventOf(CommonAccount::class.java)
                .userInfoFetchStatus
                .value
            // The status observer is added only when the fetch is not already completed; a
            // completed status is drawn directly by loadUserInfo.
            if (!userInfoFetchStatus?.isCompleted.value()) {
                P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.observe(
                    this@StudentMineFragment,
                    object : Observer<UserInfoFetchStatus> {
                        override fun onChanged(t: UserInfoFetchStatus) {
                            // LOADING and FAILED only switch the page state; the header is filled
                            // only on COMPLETED.
                            when (t) {
                                is UserInfoFetchStatus.LOADING -> {
                                    logD("LOADING: fetchUserInfo")
                                    showLoading()
                                }

                                is UserInfoFetchStatus.COMPLETED -> {
                                    logD("COMPLETED: fetchUserInfo ${t.userInfo}")
                                    // Removes this fragment's status observers once a fetch
                                    // completes, so later status emissions can't put the page back
                                    // into loading or failed; from then on header updates come
                                    // through the userInfo observer.
                                    P2M.eventOf(CommonAccount::class.java)
                                        .userInfoFetchStatus
                                        .removeObservers(this@StudentMineFragment)
                                    showUserInfo(t.userInfo)
                                }

                                is UserInfoFetchStatus.FAILED -> {
                                    logD("FAILED: fetchUserInfo ${t.userInfo}")
                                    showLoadFailed()
                                }
                            }
                        }
                    }
                )
            }

            P2M.eventOf(CommonAccount::class.java).userInfo.observe(
                this@StudentMineFragment,
                object : Observer<UserInfo> {
                    override fun onChanged(t: UserInfo?) {
                        // The header is redrawn only while a student role is logged in, so user
                        // info pushed for another role leaves this screen unchanged.
                        if (P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(
                                Role.STUDENT
                            )
                        ) {
                            //学生身份登录时展示用户信息
                            showUserInfo(t)
                        }
                    }
                }
            )
            //监听未读班级申请
            StudentMineCache.unreadClassApplyArchive.observable
                .observe(this@StudentMineFragment, object : Observer<Int> {
                    override fun onChanged(t: Int?) {
                        // If the list has no MY_GROUPS item, find returns null, nothing is set and
                        // the list is only redrawn; a null count is stored as is.
                        studentRoleAdapter.data.find { it.type == MineRoleFeature.MY_GROUPS }
                            ?.apply {
                                unRead = t
                            }
                        // The whole list is redrawn, not just the changed item.
                        studentRoleAdapter.notifyDataSetChanged()
                    }

                })
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing this fragment again re-applies its status-bar colour, because another screen may
        // have changed it while this one was hidden.
        if (!hidden) {
            //重新显示时恢复状态栏颜色
            lifecycleActivity?.let {
                StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FEF3E8"))
            }
        }
    }


    override fun init(savedInstanceState: Bundle?) {
        lifecycleActivity?.let {
            StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FEF3E8"))
        }
        // The list must hold the student features before the unread-count observer runs, or it
        // finds no MY_GROUPS item to update.
        binding.rvStudentFeatures.adapter = studentRoleAdapter
        studentRoleAdapter.setDataList(RoleFeature.transformStudent())
        //请求一下
        loadUserInfo()
    }

    /**
     * 展示用户信息
     */
    private fun showUserInfo(userInfo: UserInfo?) {
        // Clears the loading or failed state before filling the views, for every caller.
        showLoadSuccess()
        binding.apply {
            // The same default head drawable is passed for both image fallbacks, so a missing
            // avatar and a failed load look the same.
            ivAvatar.loadCircleImage(
                userInfo?.avatar.value(),
                R.drawable.common_default_setting_head,
                R.drawable.common_default_setting_head

            )
            // The name comes from UserInfoHelp, not from the userInfo argument, so it is read even
            // when userInfo is null.
            tvName.text = UserInfoHelp.getStudentName()
            // Shows the settings red dot when there is no phone number, including when userInfo
            // itself is null.
            clSetting.setRedShow(userInfo?.phone.isNullOrEmpty())
        }
    }


    /**
     * 查询用户信息
     */
    private fun loadUserInfo() {
        // Loading is shown first and stays up until the cached status is drawn or the status
        // observer reacts.
        showLoading()
        //try to read from local cache
        val userInfoFetchStatus = P2M.eventOf(CommonAccount::class.java)
            .userInfoFetchStatus
            .value
        // A completed status is reused without a network call. Otherwise fetchUserInfo runs and
        // its result reaches the screen only through the status observer registered in bind.
        if (userInfoFetchStatus?.isCompleted.value()) {
            logD("从本地获取到用户信息 ${userInfoFetchStatus?.userInfo}")
            showUserInfo(userInfoFetchStatus?.userInfo)
            return
        }
        logD("start: fetchUserInfo--")
        P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
    }

    /**
     * Retry follows the same cache-or-fetch path as the first load.
     */
    override fun onLoadRetry() {
        loadUserInfo()
    }


}
