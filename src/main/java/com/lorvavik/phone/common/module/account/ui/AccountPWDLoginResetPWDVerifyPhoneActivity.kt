/*
 * Drives the verify-code step of a password reset, with the view model doing the requests and the
 * activity reacting to its LiveData. A send click asks for a code for the typed phone, and a
 * successful send starts the countdown. Confirm checks the phone and code together. A non-null
 * verifyId plus a known role launches the reset screen with role, phone and verifyId. When that
 * screen reports success, this screen marks its own input contract successful and closes.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputResetPWDOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRoleOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.vm.PWDLoginResetPWDVerifyPhoneViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * First step of resetting a forgotten password: the phone is checked by a verify code, then the
 * new password is set on the next screen.
 */
class AccountPWDLoginResetPWDVerifyPhoneActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding

    /**
     * The view model is built on first use through the shared repository factory, with the intent
     * extras handed to the factory. NONE takes no lock, so it must only be read on the main
     * thread.
     */
    internal val viewModel: PWDLoginResetPWDVerifyPhoneViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PWDLoginResetPWDVerifyPhoneViewModel::class.java)
    }

    /**
     * Only an explicit true closes this screen; a false or null result leaves it open for another
     * try.
     */
    private val resetPWDResultLauncher =
        CommonAccountLauncherKit.activityOfPWDLoginResetPWD.registerResultLauncher(this) { success ->
            if (success == true) {
                InputRoleOutputBooleanResultContract.makeSuccess(this)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The role switches only when the caller passed an input. The role is later read back from
        // currentRole when the reset screen is launched.
        InputRoleOutputBooleanResultContract.getInput(this)?.let { viewModel.switchRole(it) }
        binding.titlebar.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        binding.codeInput.onSendButtonClicked = { viewModel.getCode(binding.phoneInput.input.text.toString()) }
        binding.codeInput.enableSendCodeFor(binding.phoneInput)
        binding.confirm.setOnClickListener {
            viewModel.checkPhoneCode(binding.phoneInput.input.text.toString(), binding.codeInput.input.text.toString())
        }
        // Null messages are skipped instead of toasted.
        viewModel.toastMessage.observe(this) { if (it != null) toast(it) }
        viewModel.codeSuccess.observe(this) { binding.codeInput.startCountDown() }
        viewModel.checkCodeSuccess.observe(this) { verifyId ->
            val role = viewModel.currentRole.value
            // If either value is null, nothing is launched and the user stays on this screen.
            if (verifyId != null && role != null) {
                // The phone is read from the field when the check result arrives, not kept from
                // the moment of the check.
                val phone = binding.phoneInput.input.text.toString()
                resetPWDResultLauncher.launchChannel { InputResetPWDOutputBooleanResultContract.Input(role, phone, verifyId) }
                    .navigation()
            }
        }
    }
}
