/*
 * Final reset step. It reads role, phone and verifyId from the launch input and hands them to the
 * view model. It then checks the new password locally and asks the view model to reset it; success
 * marks the result and closes the screen.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityLoginPwdResetPwdBinding
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputResetPWDOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.utils.CheckUtil
import com.lorvavik.phone.common.module.account.vm.PWDLoginResetPWDViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Second step of resetting a forgotten password: the new password, typed twice.
 */
class AccountPWDLoginResetPWDActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityLoginPwdResetPwdBinding

    internal val viewModel: PWDLoginResetPWDViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PWDLoginResetPWDViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = InputResetPWDOutputBooleanResultContract.getInput(this)
        // Without an input nothing is inflated and the screen closes at once.
        if (input == null) {
            finish()
            return
        }
        // Initialised before any click can call resetPassword.
        viewModel.init(input.role, input.phone, input.verifyId)
        binding = CommonAccountActivityLoginPwdResetPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        val newPassword = binding.updateNewPassword.input
        val confirmPassword = binding.updateConfirmPassword.input
        binding.saveBtn.setOnClickListener {
            val pwd = newPassword.text.toString()
            // Either check throwing IllegalArgumentException stops the flow before resetPassword,
            // and its message is toasted; checkPasswordV2 runs first, so its message is the one
            // shown when both would throw.
            try {
                CheckUtil.checkPasswordV2(pwd)
                CheckUtil.checkPasswords(pwd, confirmPassword.text.toString())
                viewModel.resetPassword(pwd)
            } catch (e: IllegalArgumentException) {
                toast(e.message)
            }
        }
        // Null messages are skipped.
        viewModel.toastMessage.observe(this) { if (it != null) toast(it) }
        viewModel.success.observe(this) {
            // The result is set before finish, so the caller sees success.
            InputResetPWDOutputBooleanResultContract.makeSuccess(this)
            finish()
        }
    }
}
