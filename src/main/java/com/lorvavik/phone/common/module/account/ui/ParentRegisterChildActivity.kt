/*
 * A parent fills in a new child's name, gender, grade and region, each feeding ChildViewModel. The
 * view model's LiveData renders the choices back into the rows. A successful register posts a
 * relation event, opens the success screen and closes this one.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.app.lib.common.utils.classinfo.ClassInfoSelectUtil
import com.lorvavik.phone.app.lib.common.utils.gender.GenderSelectUtil
import com.lorvavik.phone.app.lib.common.utils.region.RegionPopwindowAllAreaUtil
import com.lorvavik.phone.app.lib.common.utils.region.SelectRegionCallback
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.event.RelationChildEvent
import com.lorvavik.phone.common.module.account.databinding.ParentMineRegisterChildBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.module.account.vm.ChildViewModel
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

/**
 * A parent creates a new child account: name, gender, grade and region.
 */
class ParentRegisterChildActivity : AppCompatActivity() {

    internal lateinit var binding: ParentMineRegisterChildBinding

    internal val viewModel: ChildViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(ChildViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineRegisterChildBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model is set up with the parent's stored phone, or an empty string if none is
        // stored.
        viewModel.init(UserInfoUtil.getPhone() ?: "")
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        // Every edit pushes the whole current text, and cleared text is sent as an empty string.
        binding.tfStudentName.input.doAfterTextChanged { viewModel.updateName(it?.toString() ?: "") }
        binding.liStudentSex.setOnClickListener {
            // The keyboard is hidden first so that the popup is not covered.
            hideKeyBoardAfter {
                GenderSelectUtil.showGenderPopupWindow(this, object : GenderSelectUtil.GenderSelectCallback {
                    override fun selectGender(gender: Int) = viewModel.updateGender(gender)
                })
            }
        }
        // Grade and region data are loaded up front, so the pickers opened by the rows below have
        // data to show.
        ClassInfoSelectUtil.getInstance().initGradeInfo(null, false)
        RegionPopwindowAllAreaUtil.getInstance().initRegionJsonData()
        binding.liStudentGrade.setOnClickListener {
            hideKeyBoardAfter {
                // The picker starts from the chosen class type, or 0 before any grade was picked.
                ClassInfoSelectUtil.getInstance().showGradePicker(this, viewModel.classInfo.value?.classType ?: 0) { text, stageId, gradeId, classType ->
                    viewModel.updateClass(gradeId, text, stageId, classType)
                }
            }
        }
        binding.liStudentRegion.setOnClickListener {
            hideKeyBoardAfter {
                // The region picker starts from the current code, or an empty string when none was
                // picked.
                RegionPopwindowAllAreaUtil.getInstance().showRegionPicker(this, viewModel.region.value?.code?.toString() ?: "", object : SelectRegionCallback {
                    // The region code must be numeric, since toLong throws on other text.
                    override fun selectOk(regionCode: String, area2: String) = viewModel.updateRegion(regionCode.toLong(), area2)
                    // Cancelling keeps the previous region.
                    override fun selectCancle() {}
                })
            }
        }
        // Validation and the request happen in the view model, which uses the values gathered
        // above.
        binding.commitBtn.setOnClickListener { viewModel.register() }
        viewModel.createChildToastMessage.observe(this) { toast(it) }
        // A null gender clears the row's text.
        viewModel.gender.observe(this) { binding.liStudentSex.setRightText(it ?: "") }
        viewModel.classInfo.observe(this) { binding.liStudentGrade.setRightText(it.gradeText) }
        viewModel.region.observe(this) { binding.liStudentRegion.setRightText(it.name) }
        // The event carries the launch's action extra, or an empty string if missing, with true.
        // It is posted before this screen opens the success page and closes.
        viewModel.createChildRegisterSuccess.observe(this) {
            P2M.eventOf(CommonAccount::class.java).mutable().relationChildEvent
                .postValue(RelationChildEvent(intent.getStringExtra("action") ?: "", true))
            CommonAccountLauncherKit.activityOfParentRegisterStudentSuccessActivity.launchChannel {
                startActivity(it)
            }.navigation()
            finish()
        }
    }
}
