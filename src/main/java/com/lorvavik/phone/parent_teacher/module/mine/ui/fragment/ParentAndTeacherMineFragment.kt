/*
 * Builds the parent-and-teacher mine tab from two RoleFeatureAdapter lists, one of parent features
 * and one of teacher features. Their clicks open screens through the ParentMine, CommonMagicCamera
 * and TeacherMine services. The head row, scan icon and settings row open the self-info, scan and
 * settings screens, and the name and avatar follow CommonAccount's userInfo event. The status bar
 * colour is set in init and set again whenever the hidden fragment is shown, because hide and show
 * do not run init again.
 */
package com.lorvavik.phone.parent_teacher.module.mine.ui.fragment

import android.graphics.Color
import android.os.Bundle
import com.lorvavik.phone.app.lib.common.mine.adapter.RoleFeatureAdapter
import com.lorvavik.phone.app.lib.common.mine.model.bean.RoleFeature
import com.lorvavik.phone.app.lib.common.mine.model.enums.MineRoleFeature
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadCircleImage
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSetting
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.lorvavik.phone.parent_teacher.module.mine.R
import com.lorvavik.phone.parent_teacher.module.mine.databinding.FragmentParentAndTeacherMineBinding
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMine
import com.lorvavik.phone.parent_teacher.module.mine.utils.UserInfoHelp
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMine
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * The parent-and-teacher's mine tab: the account head, the parent's and the teacher's features,
 * scan and settings. Each feature opens through the parent or teacher mine module.
 */
@ApiLauncher(launcherName = "ParentAndTeacherMine")
class ParentAndTeacherMineFragment : SupportedViewBindingFragment<FragmentParentAndTeacherMineBinding>() {

    /**
     * Each click fetches the ParentMine service anew and uses this fragment's activity as the
     * starting point; feature types not listed here do nothing.
     */
    private val parentRoleAdapter = object : RoleFeatureAdapter() {
        override fun onFeatureItemClick(roleFeature: RoleFeature) {
            val service = P2M.serviceOf(ParentMine::class.java)
            when (roleFeature.type) {
                // Without a bound child the parent side relates one first, as the parent's mine does.
                MineRoleFeature.CHILD_INFO -> if ((UserInfoHelp.getParentUserInfo()?.childUid ?: 0L) == 0L) {
                    service.openConsultRelationActivity(mActivity, null)
                } else {
                    service.openChildInfoActivity(mActivity)
                }
                MineRoleFeature.MAGIC_CAMERA_RECORD ->
                    P2M.serviceOf(CommonMagicCamera::class.java).openOcrRecord(mActivity)
                MineRoleFeature.MANAGE_DEVICES -> service.openMyDeviceActivity(mActivity)
                MineRoleFeature.JOIN_GROUP -> service.openParentJoinClassActivity(mActivity)
                else -> {}
            }
        }
    }

    /**
     * Only MY_STUDENTS reacts; every other teacher feature is ignored.
     */
    private val teacherRoleAdapter = object : RoleFeatureAdapter() {
        override fun onFeatureItemClick(roleFeature: RoleFeature) {
            if (roleFeature.type == MineRoleFeature.MY_STUDENTS) {
                P2M.serviceOf(TeacherMine::class.java).openTeacherMineStudentActivity(mActivity)
            }
        }
    }

    override fun bind() {
        binding.ivScan.clickJitter {
            P2M.serviceOf(CommonScan::class.java).openCommonScanActivity(mActivity)
        }
        binding.clSetting.clickJitter {
            // Settings and self-info are reached through module launchers, each starting the built
            // intent from this fragment.
            P2M.launcherOf(CommonSetting::class.java).activityOfCommonSettingActivity
                .launchChannel { intent -> startActivity(intent) }
                .navigation()
        }
        binding.clHead.clickJitter {
            P2M.launcherOf(PTMine::class.java).activityOfSelfInfo
                .launchChannel { intent -> startActivity(intent) }
                .navigation()
        }
    }

    /**
     * Each adapter is attached before its data list is set, and each list comes from RoleFeature's
     * transform for that role.
     */
    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.makeStatusBarColor(mActivity, Color.parseColor("#FEF3E8"))
        binding.rvParentFeatures.adapter = parentRoleAdapter
        parentRoleAdapter.setDataList(RoleFeature.transformParent())
        binding.rvTeacherFeatures.adapter = teacherRoleAdapter
        teacherRoleAdapter.setDataList(RoleFeature.transformTeacher())
        // The head follows the account's user info, which the fetch after the log-in fills in.
        P2M.eventOf(CommonAccount::class.java).userInfo.observe(this) {
            val pt = P2M.serviceOf(CommonAccount::class.java).getLoggedPTUserInfoOrNull()
            binding.tvName.text = pt?.name.value()
            binding.ivAvatar.loadCircleImage(
                pt?.avatar.value(),
                R.drawable.common_default_setting_head,
                R.drawable.common_default_setting_head
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtil.makeStatusBarColor(mActivity, Color.parseColor("#FEF3E8"))
        }
    }
}
