/*
 * Password login screen. The role arrives through InputRoleOutputBooleanResultContract and is
 * applied to the view model. Confirm calls login only after the privacy box is ticked, and
 * loginSuccess marks the result and finishes. The protocol links open web pages on the h5 host,
 * and the forgot link starts the reset flow with the current role.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityLoginPwdBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRoleOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.vm.PWDLoginViewModel
import com.lorvavik.phone.common.module.account.utils.URL_PATH_PRIVACY_PROTOCOL
import com.lorvavik.phone.common.module.account.utils.URL_PATH_USER_PROTOCOL
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Log in with account id and password for the role in the input; a forgotten password is reset
 * through the phone.
 */
class AccountPWDLoginActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityLoginPwdBinding

    /**
     * Created lazily on the main thread; the factory receives the intent extras, and the provider
     * keeps one instance across configuration changes.
     */
    internal val viewModel: PWDLoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PWDLoginViewModel::class.java)
    }

    /**
     * The reset flow's result is ignored; coming back leaves this page open for a new login.
     */
    private val resetPWDResultLauncher =
        CommonAccountLauncherKit.activityOfPWDLoginResetPWDVerifyPhone.registerResultLauncher(this) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityLoginPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without an input, the role stays whatever the view model starts with.
        InputRoleOutputBooleanResultContract.getInput(this)?.let { viewModel.switchRole(it) }
        binding.titlebar.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        val uidInput = binding.tfUid.input
        val pwdInput = binding.tfPwd.input
        // Fields are read at click time; nothing is sent while the privacy box is unticked.
        binding.confirm.setOnClickListener {
            if (!binding.privacyLayout.checkboxAgree.isChecked) {
                toast(binding.privacyLayout.tvHintAgree.text)
            } else {
                viewModel.login(uidInput.text.toString(), pwdInput.text.toString())
            }
        }
        binding.privacyLayout.privacy.setOnClickListener {
            CommonWebActivity.launch(this, OkayUrls.h5Host + URL_PATH_PRIVACY_PROTOCOL)
        }
        binding.privacyLayout.userProtocol.setOnClickListener {
            CommonWebActivity.launch(this, OkayUrls.h5Host + URL_PATH_USER_PROTOCOL)
        }
        binding.forgotTextView.setOnClickListener {
            // With no role yet, the link does nothing.
            val role = viewModel.currentRole.value ?: return@setOnClickListener
            resetPWDResultLauncher.launchChannel { role }.navigation()
        }
        viewModel.toastMessage.observe(this) { toast(it) }
        // Fills the account field only while it is empty, so text the user typed is never
        // replaced.
        viewModel.uidCache.observe(this) { uid -> if (uid != null && uidInput.text.isNullOrEmpty()) uidInput.setText(uid.toString()) }
        viewModel.loginSuccess.observe(this) {
            // The result is set before finish, so the launching page sees success.
            InputRoleOutputBooleanResultContract.makeSuccess(this)
            finish()
        }
    }
}
