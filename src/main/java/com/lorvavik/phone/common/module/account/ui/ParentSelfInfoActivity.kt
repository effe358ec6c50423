/*
 * Shows the stored parent's avatar, name and region once, at creation. Editing the name uses a
 * text dialog, and editing the region uses the region picker. Each edit launches
 * ParentSelfInfoActivityUpdateUserInfoClosure in the lifecycle scope, with a field marker and the
 * new value.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.app.lib.common.dialog.OkayEditDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.app.lib.common.utils.region.RegionPopwindowAllAreaUtil
import com.lorvavik.phone.app.lib.common.utils.region.SelectRegionCallback
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadCircleImage
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.utils.hideKeyboard
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.databinding.ActivityParentSelfInfoBinding
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil

/**
 * The logged-in parent's own info: name and region.
 */
class ParentSelfInfoActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityParentSelfInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "个人信息"
            backArrowPressed = { finish() }
        }
        // The parent info is read once. The rows are not re-read here after an edit.
        val parent = UserInfoUtil.getParentUserInfo()
        binding.ivHeader.loadCircleImage(parent?.avatar.value(), R.drawable.common_default_setting_head, R.drawable.common_default_setting_head)
        binding.btnName.setRightText(parent?.name ?: "")
        binding.btnRegion.setRightText(parent?.regionName ?: "")
        binding.btnName.setOnClickListener {
            // Cancel only dismisses. Confirm dismisses first, then launches the update with "1"
            // and the typed name, so an empty name is sent as it is.
            okayDialog.showEditDialog(OkayEditDialogInfo(this, title = "修改姓名", buttonTextLeft = "取消", buttonTextRight = "确定",
                onLeftClick = { it.dismiss() },
                onRightClick = { name, dialog ->
                    dialog.dismiss()
                    lifecycleScope.launch(block = ParentSelfInfoActivityUpdateUserInfoClosure(this, "1", name))
                }))
        }
        // The region data are loaded before the row can open the picker.
        RegionPopwindowAllAreaUtil.getInstance().initRegionJsonData()
        binding.btnRegion.setOnClickListener {
            // The picker starts from the stored region code, or an empty string without one.
            RegionPopwindowAllAreaUtil.getInstance().showRegionPicker(this, parent?.regionCode?.toString() ?: "", object : SelectRegionCallback {
                override fun selectOk(regionCode: String, area2: String) {
                    RegionPopwindowAllAreaUtil.getInstance().disMissWindow()
                    // The picker is closed before the update starts, and the region edit passes
                    // "2" with the picked code as a string.
                    lifecycleScope.launch(block = ParentSelfInfoActivityUpdateUserInfoClosure(this@ParentSelfInfoActivity, "2", regionCode))
                }

                override fun selectCancle() = RegionPopwindowAllAreaUtil.getInstance().disMissWindow()
            })
        }
    }

    /**
     * Hides the keyboard for the given view by delegating to the view extension.
     */
    internal fun hideKeyboard(view: View) = view.hideKeyboard()
}
