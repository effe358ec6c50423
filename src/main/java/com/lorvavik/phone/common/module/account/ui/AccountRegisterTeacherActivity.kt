/*
 * Collects the teacher profile into RegisterTeacherViewModel and registers it. onCreate needs the
 * checked phone and verifyId from the input contract, then runs initView, initListener and
 * initBind in that order. The gender, school, stage and subject rows are handled by listener
 * objects built with CLICK_INTERVAL and this activity. A stage tap that comes before the stage
 * list has loaded is replayed when getStageListSuccess fires. On registerSuccess the success
 * screen is launched, and its return marks the input contract successful and closes.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.app.lib.common.utils.gender.GenderSelectUtil
import android.os.Bundle
import com.lorvavik.phone.app.lib.common.databinding.MenuTeacherSubjectsBinding
import com.lorvavik.phone.app.lib.common.dialog.BottomPopDialog
import com.lorvavik.pickerview.adapter.ArrayWheelAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.bean.SubjectListResp
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityRegisterTeacherBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterPhoneVerifyOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.vm.RegisterTeacherViewModel
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Teacher profile after the phone was verified: name, gender, school, stage and subject.
 */
class AccountRegisterTeacherActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityRegisterTeacherBinding

    internal val viewModel: RegisterTeacherViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(RegisterTeacherViewModel::class.java)
    }

    /** The stage row was tapped while the stages were still loading: open the menu once they are in. */
    internal var stageLayoutClicked = false

    /**
     * The callback does not look at the returned value. The teacher success screen sets RESULT_OK
     * in its onCreate.
     */
    private val successResultLauncher =
        CommonAccountLauncherKit.activityOfRegisterTeacherSuccess.registerResultLauncher(this) {
            InputRegisterPhoneVerifyOutputBooleanResultContract.makeSuccess(this)
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = InputRegisterPhoneVerifyOutputBooleanResultContract.getInput(this)
        // Returning before inflate leaves binding uninitialized, so the rest of onCreate must not
        // run in this case.
        if (input == null) {
            finish()
            return
        }
        // The phone and verifyId reach the view model before any listener that could call register
        // is set.
        viewModel.init(input.phone, input.verifyId)
        binding = CommonAccountActivityRegisterTeacherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The title bar setup is a closure object built with this activity and applied to the
        // changeUI receiver.
        binding.titlebar.changeUI { AccountRegisterTeacherActivityInitTitleBarClosure(this@AccountRegisterTeacherActivity)(this) }
        initView()
        initListener()
        initBind()
    }

    private fun initView() {
        // Each of the four value labels is passed to the same shared closure.
        listOf<TextView>(binding.registerCompleteGenderText, binding.schoolText, binding.stageText, binding.subjectText)
            .forEach(AccountRegisterTeacherActivityInitViewCommonTextStyleClosure)
    }

    private fun initListener() {
        // A null Editable becomes an empty name, so the view model always gets a string.
        binding.registerInfoCompleteNameEdit.doAfterTextChanged { viewModel.updateName(it?.toString() ?: "") }
        binding.registerInfoCompleteGenderWrapper.setOnClickListener(
            AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure2(CLICK_INTERVAL, this)
        )
        binding.schoolLayout.setOnClickListener(AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure3(CLICK_INTERVAL, this))
        binding.stageLayout.setOnClickListener(AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure4(CLICK_INTERVAL, this))
        binding.subjectLayout.setOnClickListener(AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure5(CLICK_INTERVAL, this))
        binding.confirm.setOnClickListener { viewModel.register() }
    }

    private fun initBind() {
        viewModel.toastMessage.observe(this) { toast(it) }
        viewModel.gender.observe(this) { binding.registerCompleteGenderText.text = it }
        // A null school, stage or subject clears its label, because a null name is set as the
        // text.
        viewModel.school.observe(this) { binding.schoolText.text = it?.name }
        viewModel.stage.observe(this) { binding.stageText.text = it?.name }
        viewModel.subject.observe(this) { binding.subjectText.text = it?.name }
        viewModel.inputCompleted.observe(this) { binding.confirm.isEnabled = it }
        viewModel.getStageListSuccess.observe(this) {
            // performClick runs the stage row's listener again. The flag is not reset here.
            if (stageLayoutClicked) binding.stageLayout.performClick()
        }
        viewModel.registerSuccess.observe(this) { successResultLauncher.launchChannel { }.navigation() }
    }

    internal fun showGenderPopupWindow() {
        GenderSelectUtil.showGenderPopupWindow(this, object : GenderSelectUtil.GenderSelectCallback {
            // The gender arrives as an Int code and goes straight to the view model.
            override fun selectGender(gender: Int) = viewModel.updateGender(gender)
        })
    }

    /**
     * Builds a bottom wheel menu over the subject names. A null name shows as an empty entry but
     * keeps its slot, so wheel index i still matches list[i].
     */
    internal fun showSubjectsMenu(list: ArrayList<SubjectListResp.Subject>) {
        val menu = MenuTeacherSubjectsBinding.inflate(layoutInflater)
        menu.roller.setAdapter(ArrayWheelAdapter(list.map { it.subjectName ?: "" }))
        // The dialog can be null. Confirm dismisses it with ?. and the cancel listener is simply
        // given it.
        val dialog = BottomPopDialog.show(menu.root, this)
        menu.cancel.setOnClickListener(AccountRegisterTeacherActivityShowSubjectsPopMenuInlinedSetOnClickListener2Closure(CLICK_INTERVAL, dialog))
        menu.confirm.setOnClickListener {
            // The wheel's current index selects from the same list the adapter was built from. For
            // example, names [A, B] with the wheel on 1 picks list[1], which is B.
            val subject = list[menu.roller.currentItem]
            // A null id or name is sent as 0 or as an empty string.
            viewModel.updateSubject(subject.subjectId ?: 0, subject.subjectName ?: "")
            dialog?.dismiss()
        }
    }

    private companion object {
        const val CLICK_INTERVAL = 500
    }
}
