/*
 * Phone-code login screen that also routes to password login, registration, account binding and
 * role selection. Each route is a result launcher created with the activity. Any of them reporting
 * true, like the view model's loginSuccess, reaches onLoggedResult, which sets RESULT_OK and
 * closes the screen. The chosen role is kept in LoginRoleSelectInterceptor, so a new instance
 * restores it in onCreate. Click handling for confirm, privacy, protocol and password login lives
 * in separate closure classes that are given this activity.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityLoginBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.vm.PhoneLoginViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * 登录账号：手机号+验证码登录，可转到密码登录、注册与角色选择。
 */
class AccountLoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before initTitleBar, initView and initBind run; reading isPrivacyAgreed
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CommonAccountActivityLoginBinding

    /**
     * Created on first use from the main thread only, hence no locking. The provider returns the
     * same instance after a configuration change, and the factory receives the intent extras.
     */
    internal val viewModel: PhoneLoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PhoneLoginViewModel::class.java)
    }

    /** 登录成功的结果：注册、绑定与密码登录成功也即登录成功 */
    private fun onLoggedResult(logged: Boolean?) {
        // false and null, as from a cancelled page, leave this screen open.
        if (logged == true) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Launchers are created as field initializers, before onCreate runs; the internal ones are
     * visible to other code in the module.
     */
    internal val registerResultLauncher =
        CommonAccountLauncherKit.activityOfRegister.registerResultLauncher(this) { onLoggedResult(it) }

    internal val loginStudentBindOKAccountResultLauncher =
        CommonAccountLauncherKit.activityOfLoginStudentBindOKAccount.registerResultLauncher(this) { onLoggedResult(it) }

    private val pwdLoginResultLauncher =
        CommonAccountLauncherKit.activityOfPWDLogin.registerResultLauncher(this) { onLoggedResult(it) }

    /**
     * A cancelled selection returns null and changes nothing; a chosen role is stored in
     * LoginRoleSelectInterceptor and applied to the view model.
     */
    private val roleSelectResultLauncher =
        CommonAccountLauncherKit.activityOfRoleSelect.registerResultLauncher(this) { role ->
            if (role != null) {
                LoginRoleSelectInterceptor.loginSelectRole = role
                viewModel.switchRole(role)
            }
        }

    /**
     * Same role selection page with a different handler: once a role is picked, registration opens
     * with that role and null as the second input.
     */
    private val registerRoleSelectResultLauncher =
        CommonAccountLauncherKit.activityOfRoleSelect.registerResultLauncher(this) { role ->
            if (role != null) {
                registerResultLauncher.launchChannel { InputRegisterInfoOutputBooleanResultContract.Input(role, null) }.navigation()
            }
        }

    /** 是否勾选了隐私协议 */
    internal val isPrivacyAgreed: Boolean
        get() = binding.privacyLayout.checkboxAgree.isChecked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTitleBar()
        initView()
        initBind()
        // Restores a role picked earlier, even by a previous instance, because the value lives
        // outside this activity.
        LoginRoleSelectInterceptor.loginSelectRole?.let { viewModel.switchRole(it) }
    }

    private fun initTitleBar() {
        val closure = AccountLoginActivityInitTitleBarClosure(this)
        binding.titlebar.changeUI { closure(this) }
    }

    private fun initView() {
        binding.commonAccountSettings.setOnClickListener(AccountLoginActivityInitSettingsClosure)
        binding.privacyLayout.privacy.setOnClickListener(AccountLoginActivityInitViewInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this))
        binding.privacyLayout.userProtocol.setOnClickListener(AccountLoginActivityInitViewInlinedSetOnClickListener2Closure2(CLICK_INTERVAL, this))
        binding.confirm.setOnClickListener(
            AccountLoginActivityInitViewInlinedSetOnClickListener2Closure3(CLICK_INTERVAL, this, binding.phoneInput, binding.codeInput)
        )
        binding.pwdLoginTV.setOnClickListener(AccountLoginActivityInitViewInlinedSetOnClickListener2Closure4(CLICK_INTERVAL, this))
        // Example: with current role STUDENT, registration opens directly; any other role, or none
        // yet, asks for a role first and then opens registration.
        binding.registerTextView.setOnClickListener {
            if (viewModel.currentRole.value == Role.STUDENT) {
                registerResultLauncher.launchChannel(AccountLoginActivityInitViewClosure7x1).navigation()
            } else {
                registerRoleSelectResultLauncher.launchChannel(AccountLoginActivityInitViewClosure7x2).navigation()
            }
        }
        // The phone text is read when the send button is clicked, not when this handler is set.
        binding.codeInput.onSendButtonClicked = { viewModel.getCode(binding.phoneInput.input.text.toString()) }
        binding.codeInput.enableSendCodeFor(binding.phoneInput)
    }

    private fun initBind() {
        viewModel.toastMessage.observe(this) { toast(it) }
        viewModel.codeSuccess.observe(this) { binding.codeInput.startCountDown() }
        // A successful code login ends the screen the same way as a launched page reporting true.
        viewModel.loginSuccess.observe(this) { onLoggedResult(true) }
        // A null or empty cached phone leaves the field as it is.
        viewModel.phoneCache.observe(this) { phone -> if (!phone.isNullOrEmpty()) binding.phoneInput.input.setText(phone) }
        viewModel.bindStudentOKAccount.observe(this, AccountLoginActivityInitBindClosure6(this))
    }

    /** 提示先勾选隐私协议 */
    internal fun showPrivacyAgreementHint() {
        toast(binding.privacyLayout.tvHintAgree.text)
    }

    /** 重新选择登录角色 */
    internal fun navigationRoleSelect() {
        roleSelectResultLauncher.launchChannel(AccountLoginActivityNavigationRoleSelectClosure).navigation()
    }

    /** 密码登录：学生以学生身份，家长/教职工以PT身份 */
    internal fun jumpPWDLogin(role: Role) {
        if (role == Role.STUDENT) {
            pwdLoginResultLauncher.launchChannel(AccountLoginActivityJumpPWDLoginClosure(role)).navigation()
        } else {
            pwdLoginResultLauncher.launchChannel(AccountLoginActivityJumpPWDLoginClosure2).navigation()
        }
    }

    private companion object {
        /**
         * Passed to every numbered click closure in initView.
         */
        const val CLICK_INTERVAL = 500
    }
}
