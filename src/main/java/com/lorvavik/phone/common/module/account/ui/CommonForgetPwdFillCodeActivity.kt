/*
 * Handles the first half of a forgotten-password reset. A code is sent to the given phone for the
 * role, and the typed code is checked with the send's trace number. The verify id that the check
 * returns opens the reset screen, and this screen then closes.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.databinding.CommonForgetPwdFillCodeActivityLayoutBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.vm.PwdViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Forgotten password of a logged-in account: a verify code is sent to its phone (extras:
 * roleSymbol, userPhone, systemId), then the new password is set.
 */
class CommonForgetPwdFillCodeActivity : AppCompatActivity() {

    internal lateinit var binding: CommonForgetPwdFillCodeActivityLayoutBinding

    internal val viewModel: PwdViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PwdViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonForgetPwdFillCodeActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras fall back to 0, 0L and an empty phone. These defaults are sent to the
        // server as they are.
        val roleSymbol = intent.getIntExtra("roleSymbol", 0)
        val systemId = intent.getLongExtra("systemId", 0L)
        val phone = intent.getStringExtra("userPhone") ?: ""
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "忘记密码"
            backArrowPressed = { finish() }
        }
        binding.tvPhone.text = phone
        binding.userVerifyCode.onSendButtonClicked = { viewModel.sendVerifyCode(roleSymbol, phone) }
        // The send button is enabled with no argument, so the first send needs no countdown to
        // pass.
        binding.userVerifyCode.enableSendCodeFor(null)
        binding.goResetPwd.setOnClickListener {
            // Non-digit or out-of-range text gives null, and leading zeros are lost.
            val code = binding.userVerifyCode.input.text.toString().toIntOrNull()
            // The trace number stays null until a send has answered, so confirming before that
            // only shows the toast.
            val traceNo = viewModel.traceNo.value
            if (code == null || traceNo == null) {
                toast("验证码输入错误")
            } else {
                viewModel.checkVerifyCode(code, phone, SCENE_ID, traceNo, roleSymbol, systemId)
            }
        }
        viewModel.forgetSendCodeToastMessage.observe(this) { toast(it) }
        viewModel.forgetSendCodeSuccess.observe(this) { binding.userVerifyCode.startCountDown() }
        viewModel.forgetCheckCodeToastMessage.observe(this) { toast(it) }
        // The role, phone and verify id are handed on, and the reset screen reads them as its
        // extras.
        viewModel.forgetCheckCodeVerifyId.observe(this) { verifyId ->
            CommonAccountLauncherKit.activityOfCommonReSetPwdActivity.launchChannel {
                it.putExtra("roleSymbol", roleSymbol)
                it.putExtra("userPhone", phone)
                it.putExtra("verifyId", verifyId)
                startActivity(it)
            }.navigation()
            // This screen closes so that back from the reset skips the code step.
            finish()
        }
    }

    private companion object {
        /** The scene the code was sent for; the send request fixes it at 3. */
        const val SCENE_ID = 3
    }
}
