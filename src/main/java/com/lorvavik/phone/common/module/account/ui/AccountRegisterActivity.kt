/*
 * Runs phone registration. The input contract sets the role and may prefill the phone, the view
 * model sends and checks the code, and the activity routes the check result by role. Two paths end
 * in onRegistered: a direct registerSuccess, or a positive result from the student or teacher
 * profile screen. onRegistered calls LoginUtils.notifyLoginSuccess, marks the input contract
 * successful and closes. The confirm, privacy and protocol clicks go to listener objects that are
 * built with this activity and CLICK_INTERVAL.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityRegisterBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterPhoneVerifyOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.utils.LoginUtils
import com.lorvavik.phone.common.module.account.vm.PhoneRegisterViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Register by phone and verify code for the role in the input: a parent is registered at once,
 * a student or teacher goes on to fill in the profile with the checked verifyId.
 */
class AccountRegisterActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityRegisterBinding

    internal val viewModel: PhoneRegisterViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PhoneRegisterViewModel::class.java)
    }

    /**
     * A false or null result from the student profile screen leaves this screen open.
     */
    private val registerStudentResultLauncher =
        CommonAccountLauncherKit.activityOfRegisterStudent.registerResultLauncher(this) { if (it == true) onRegistered() }

    /**
     * The teacher path is handled the same way: only true ends registration.
     */
    private val registerTeacherResultLauncher =
        CommonAccountLauncherKit.activityOfRegisterTeacher.registerResultLauncher(this) { if (it == true) onRegistered() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titlebar.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        // The role is switched here, before initBind, so currentRole is already set when a check
        // result is routed.
        InputRegisterInfoOutputBooleanResultContract.getInput(this)?.let { input ->
            viewModel.switchRole(input.role)
            // A null phone leaves the field empty for the user to type in.
            input.phone?.let { binding.phoneInput.input.setText(it) }
        }
        initView()
        initBind()
    }

    private fun initView() {
        binding.privacyLayout.privacy.setOnClickListener(AccountRegisterActivityInitViewInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this))
        binding.privacyLayout.userProtocol.setOnClickListener(AccountRegisterActivityInitViewInlinedSetOnClickListener2Closure2(CLICK_INTERVAL, this))
        // Besides CLICK_INTERVAL and the activity, this listener is also given the phone and code
        // input views.
        binding.confirm.setOnClickListener(
            AccountRegisterActivityInitViewInlinedSetOnClickListener2Closure3(CLICK_INTERVAL, this, binding.phoneInput, binding.codeInput)
        )
        binding.codeInput.onSendButtonClicked = { viewModel.getCode(binding.phoneInput.input.text.toString()) }
        binding.codeInput.enableSendCodeFor(binding.phoneInput)
    }

    private fun initBind() {
        viewModel.toastMessage.observe(this) { toast(it) }
        viewModel.codeSuccess.observe(this) { binding.codeInput.startCountDown() }
        viewModel.registerSuccess.observe(this) { onRegistered() }
        // The verifyId from the check and the phone text at that moment become the profile
        // screen's input.
        viewModel.checkCodeSuccess.observe(this) { verifyId ->
            val phone = binding.phoneInput.input.text.toString()
            val input = InputRegisterPhoneVerifyOutputBooleanResultContract.Input(phone, verifyId)
            // Only student and teacher go on to a profile screen. For any other role, or a null
            // role, the check result is ignored here.
            when (viewModel.currentRole.value) {
                Role.STUDENT -> registerStudentResultLauncher.launchChannel { input }.navigation()
                Role.TEACHER -> registerTeacherResultLauncher.launchChannel { input }.navigation()
                else -> {}
            }
        }
    }

    internal fun isPrivacyAgreed(): Boolean = binding.privacyLayout.checkboxAgree.isChecked

    internal fun showPrivacyAgreementHint() {
        // Toasts the hint text that the layout holds under the agreement checkbox.
        toast(binding.privacyLayout.tvHintAgree.text)
    }

    /**
     * This is the shared end of every registration path. It notifies first, then sets the contract
     * result, and finishes last so the caller receives success.
     */
    private fun onRegistered() {
        LoginUtils.notifyLoginSuccess()
        InputRegisterInfoOutputBooleanResultContract.makeSuccess(this)
        finish()
    }

    private companion object {
        const val CLICK_INTERVAL = 500
    }
}
