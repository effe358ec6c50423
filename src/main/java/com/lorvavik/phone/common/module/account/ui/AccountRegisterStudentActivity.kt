/*
 * Collects the student profile into RegisterStudentViewModel and registers it. The input contract
 * must carry the checked phone and verifyId. Without it the screen closes before anything is
 * inflated. Each field writes through an update call, and the view model's LiveData flows back
 * into the labels and into the confirm button's enabled state. The gender, class and region
 * pickers open only after the keyboard is hidden. On registerSuccess the success screen is
 * launched, and its return marks this screen's input contract successful and closes it.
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
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityRegisterStudentBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterPhoneVerifyOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.vm.RegisterStudentViewModel
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Student profile after the phone was verified: name, gender, class and region, then register.
 */
class AccountRegisterStudentActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityRegisterStudentBinding

    internal val viewModel: RegisterStudentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(RegisterStudentViewModel::class.java)
    }

    /**
     * The callback does not look at the returned value. The student success screen sets RESULT_OK
     * as soon as it is created.
     */
    private val successResultLauncher =
        CommonAccountLauncherKit.activityOfRegisterStudentSuccess.registerResultLauncher(this) {
            InputRegisterPhoneVerifyOutputBooleanResultContract.makeSuccess(this)
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = InputRegisterPhoneVerifyOutputBooleanResultContract.getInput(this)
        // Finishing before setContentView leaves binding uninitialized, so nothing after this
        // return may touch it.
        if (input == null) {
            finish()
            return
        }
        // The phone and verifyId are handed over before any listener exists that could call
        // register.
        viewModel.init(input.phone, input.verifyId)
        binding = CommonAccountActivityRegisterStudentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titlebar.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        // A null Editable becomes an empty name, so the view model always gets a string.
        binding.registerInfoCompleteNameEdit.doAfterTextChanged { viewModel.updateName(it?.toString() ?: "") }
        binding.registerInfoCompleteGenderWrapper.setOnClickListener {
            hideKeyBoardAfter {
                GenderSelectUtil.showGenderPopupWindow(this, object : GenderSelectUtil.GenderSelectCallback {
                    override fun selectGender(gender: Int) = viewModel.updateGender(gender)
                })
            }
        }
        // Grade and region data are prepared once at creation, before either picker can be opened.
        ClassInfoSelectUtil.getInstance().initGradeInfo(null, false)
        RegionPopwindowAllAreaUtil.getInstance().initRegionJsonData()
        binding.registerInfoCompleteClassWrapper.setOnClickListener {
            hideKeyBoardAfter {
                // The current class code preselects the picker, with 0 when no class was picked
                // yet. Only text, stageId and gradeId are passed on; the second value is dropped.
                ClassInfoSelectUtil.getInstance().showGradePicker(this, viewModel.classInfo.value?.code ?: 0) { text, _, stageId, gradeId ->
                    viewModel.updateClass(gradeId, text, stageId)
                }
            }
        }
        binding.registerInfoCompleteAreaWrapper.setOnClickListener {
            hideKeyBoardAfter {
                // The current region code, as text, preselects the picker, or an empty string when
                // no region is set.
                RegionPopwindowAllAreaUtil.getInstance().showRegionPicker(this, viewModel.region.value?.code?.toString() ?: "", object : SelectRegionCallback {
                    // The picked code string is converted with toLong before it reaches the view
                    // model, together with area2.
                    override fun selectOk(regionCode: String, area2: String) = viewModel.updateRegion(regionCode.toLong(), area2)
                    // Cancelling keeps the previously picked region unchanged.
                    override fun selectCancle() {}
                })
            }
        }
        binding.confirm.setOnClickListener { viewModel.register() }
        viewModel.toastMessage.observe(this) { toast(it) }
        viewModel.gender.observe(this) { binding.registerCompleteGenderText.text = it }
        viewModel.classInfo.observe(this) { binding.registerCompleteClassText.text = it.name }
        viewModel.region.observe(this) { binding.registerCompleteAreaText.text = it.name }
        // The view model decides when every field is filled; the button only mirrors that flag.
        viewModel.inputCompleted.observe(this) { binding.confirm.isEnabled = it }
        // The success screen takes no input, hence the empty builder.
        viewModel.registerSuccess.observe(this) { successResultLauncher.launchChannel { }.navigation() }
    }
}
