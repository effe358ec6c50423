/*
 * Reads the logged-in parent-and-teacher once in onCreate and fills the rows from it, using empty
 * text wherever the account or a part of it is null. Only the region row can be changed: the
 * picker offers the regions, and a confirmed choice starts a coroutine built from
 * ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure.
 * ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure1x2 later writes the new region back to the
 * row through binding.
 */
package com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.app.lib.common.utils.region.RegionPopwindowAllAreaUtil
import com.lorvavik.phone.app.lib.common.utils.region.SelectRegionCallback
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadCircleImage
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.parent_teacher.module.mine.R
import com.lorvavik.phone.parent_teacher.module.mine.databinding.ActivityParentTeacherSelfInfoBinding
import com.p2m.core.P2M
import kotlinx.coroutines.launch

/**
 * The logged-in parent-and-teacher's own info: name, account, region, and the teacher's role,
 * school, stage and subject.
 */
class ParentAndTeacherSelfInfoActivity : AppCompatActivity() {

    /**
     * Internal so that the update-answer handler can reach the region row.
     */
    internal lateinit var binding: ActivityParentTeacherSelfInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentTeacherSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "个人信息"
            backArrowPressed = { finish() }
        }
        // Read only once, so later account changes do not show here, apart from the region row
        // that the update handler sets.
        val pt = P2M.serviceOf(CommonAccount::class.java).getLoggedPTUserInfoOrNull()
        binding.ivHeader.loadCircleImage(pt?.avatar.value(), R.drawable.common_default_setting_head, R.drawable.common_default_setting_head)
        binding.liName.setRightText(pt?.name ?: "")
        binding.liOkAccount.setRightText(pt?.parent?.uid?.toString() ?: "")
        binding.btnRegion.setRightText(pt?.parent?.regionName ?: "")
        binding.liRole.setRightText(pt?.teacher?.teacherRole ?: "")
        binding.liSchool.setRightText(pt?.teacher?.schoolName ?: "")
        binding.liStage.setRightText(pt?.teacher?.stageName ?: "")
        binding.liSubject.setRightText(pt?.teacher?.subjectName ?: "")
        // Prepares the region data before any tap on the region row can open the picker.
        RegionPopwindowAllAreaUtil.getInstance().initRegionJsonData()
        binding.btnRegion.setOnClickListener {
            // The current region code preselects the picker's choice; with no code, an empty
            // string is passed.
            RegionPopwindowAllAreaUtil.getInstance().showRegionPicker(this, pt?.parent?.regionCode?.toString() ?: "", object : SelectRegionCallback {
                override fun selectOk(regionCode: String, area2: String) {
                    RegionPopwindowAllAreaUtil.getInstance().disMissWindow()
                    // The window is dismissed before the update starts, and the coroutine runs in
                    // lifecycleScope, so it is cancelled if the screen is destroyed.
                    lifecycleScope.launch(block = ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure(this@ParentAndTeacherSelfInfoActivity, regionCode))
                }

                override fun selectCancle() = RegionPopwindowAllAreaUtil.getInstance().disMissWindow()
            })
        }
    }
}
