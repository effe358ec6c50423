/*
 * Builds the teacher's "mine" screen: the avatar and name, a settings entry with a red marker, and
 * a feature list. init sets the status bar color, starts loading user info and fills the feature
 * list. bind wires the scan, settings and header clicks and subscribes to two sources of user
 * data. loadUserInfo either shows info the account module already holds or asks it to fetch. In
 * the fetch case, the status observer set up in bind moves the screen through the loading, shown
 * and failed states, and a retry runs the same load again.
 */
package com.lorvavik.phone.teacher.module.mine.ui.fragment

import android.graphics.Color
import android.os.Bundle
import com.lorvavik.phone.app.lib.common.mine.adapter.RoleFeatureAdapter
import com.lorvavik.phone.app.lib.common.mine.model.bean.RoleFeature
import com.lorvavik.phone.app.lib.common.mine.model.enums.MineRoleFeature
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadCircleImage
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSetting
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.teacher.module.mine.R
import com.lorvavik.phone.teacher.module.mine.ui.activity.TeacherMineStudentActivity
import com.lorvavik.phone.teacher.module.mine.ui.activity.TeacherSelfInfoActivity
import com.lorvavik.phone.teacher.module.mine.utils.UserInfoHelp
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M
import com.lorvavik.phone.teacher.module.mine.databinding.FragmentTeacherMineBinding

@ApiLauncher(
    launcherName = "TeacherMine"
)
class TeacherMineFragment : SupportedViewBindingFragment<FragmentTeacherMineBinding>() {

    /**
     * Only a MY_STUDENTS tap does anything; every other feature type falls into the empty branch.
     * If mActivity is null, nothing is launched.
     */
    private val teacherRoleAdapter = object : RoleFeatureAdapter(){
        override fun onFeatureItemClick(roleFeature: RoleFeature) {
            when(roleFeature.type){
                MineRoleFeature.MY_STUDENTS -> {
                    mActivity?.let {
                        TeacherMineStudentActivity.launch(it)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Applies the same status bar color as init each time the fragment becomes visible again;
     * hiding the fragment leaves the color untouched.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            lifecycleActivity?.let {
                StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FEF3E8"))
            }
        }
    }

    override fun bind() {
        binding.ivScan.clickJitter {
            mActivity?.let {
                val service = P2M.serviceOf((CommonScan::class.java))
                service.openCommonScanActivity(it)
            }
        }

        binding.clSetting.clickJitter {
            P2M.launcherOf(CommonSetting::class.java)
                .activityOfCommonSettingActivity
                .launchChannel {
                    startActivity(it)
                }
                .navigation()
        }

        binding.clHead.clickJitter {
            TeacherSelfInfoActivity.openThis(mActivity)
        }

        // Wait for the user info fetch unless it has already completed
        val userInfoFetchStatusLiveData =
            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus
        // The observer is added only when the current status does not already report completion;
        // in the completed case loadUserInfo shows the held info directly.
        if (!userInfoFetchStatusLiveData.value?.isCompleted.value()) {
            userInfoFetchStatusLiveData.observe(this,
                {
                    when (it) {
                        is UserInfoFetchStatus.LOADING -> {
                            logD("LOADING: fetchUserInfo")
                            showLoading()
                        }
                        is UserInfoFetchStatus.COMPLETED -> {
                            logD("COMPLETED: fetchUserInfo ${it.userInfo}")
                            // This drops every observer this fragment registered on the status
                            // LiveData, so later status changes no longer redraw the screen. After
                            // this, header updates come only through teacherUserLiveEvent below.
                            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.removeObservers(this)
                            showUserInfo(it.userInfo)
                        }
                        is UserInfoFetchStatus.FAILED -> {
                            logD("FAILED: fetchUserInfo ${it.userInfo}")
                            // The observer stays registered after a failure, so a retry's new
                            // LOADING and COMPLETED states still reach it.
                            showLoadFailed()
                        }
                    }
                },
            )
        }

        // An update from this event is shown only while the account service reports a logged-in
        // TEACHER role; otherwise it is ignored.
        UserInfoHelp.teacherUserLiveEvent.observe(this) {
            P2M.serviceOf(CommonAccount::class.java).let { cas ->
                if (cas.hasLoggedRole(Role.TEACHER)) {
                    showUserInfo(it)
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        lifecycleActivity?.let {
            StatusBarUtil.makeStatusBarColor(it, Color.parseColor("#FEF3E8"))
        }

        loadUserInfo()

        binding.rvTeacherFeatures.adapter = teacherRoleAdapter
        teacherRoleAdapter.setDataList(RoleFeature.transformTeacher())
    }

    private fun showUserInfo(userInfo: UserInfo?) {
        // Switching to the success state first lets the filled content replace any loading or
        // failed view.
        showLoadSuccess()
        binding.apply {
            ivAvatar.loadCircleImage(
                userInfo?.avatar.value(),
                R.drawable.common_default_setting_head,
                R.drawable.common_default_setting_head
            )
            tvName.text = userInfo?.name
            // The settings entry shows its red marker when the phone number is null or empty, for
            // example a user with phone "".
            clSetting.setRedShow(userInfo?.phone.isNullOrEmpty())
        }
    }

    private fun loadUserInfo() {
        // Loading is shown first even when info is already held; in that case showUserInfo
        // replaces it at once.
        showLoading()

        val userInfoFetchStatus =
            P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.value
        if (userInfoFetchStatus?.isCompleted.value()) {
            logD("从本地获取到用户信息 ${userInfoFetchStatus?.userInfo}")
            showUserInfo(userInfoFetchStatus?.userInfo)
        } else {
            logD("start: fetchUserInfo--")
            // The fetch returns nothing here; its progress and result reach the screen only
            // through the userInfoFetchStatus observer registered in bind.
            P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
        }
    }

    override fun onLoadRetry() {
        // A retry repeats the full check, so it shows the held info without a new fetch if the
        // status completed in the meantime.
        loadUserInfo()
    }
}
