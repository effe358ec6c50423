/*
 * Runs the verify-code step of account cancellation. A code is sent to the stored phone, and the
 * typed code is checked along with the trace number the send produced. The verify id is kept, and
 * a confirm dialog is shown. Once the cancellation succeeds, the user is logged out. Screen
 * actions go through CancellationViewModel, and its LiveData results are handled by observers set
 * up in initBind, some of them separate closure classes that receive this activity. openThis
 * starts the screen, and showCancelAccountConfirmDialog is shared with the password screen.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.common.module.account.databinding.CommonCacellationAccountVerifycodeActivityLayoutBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.module.account.vm.CancellationViewModel
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Cancelling the account, checked by a verify code sent to the bound phone (extra
 * CancelAccountExtra: the picked reasons); can switch to the password check.
 */
class CommonCancellationAccountVerifyCodeActivity : AppCompatActivity() {

    internal lateinit var binding: CommonCacellationAccountVerifycodeActivityLayoutBinding

    /**
     * Built on first access and only from the main thread, since the lazy is unsynchronized. The
     * factory receives the launch extras.
     */
    internal val viewModel: CancellationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(CancellationViewModel::class.java)
    }

    /**
     * The safe cast makes a missing or differently typed extra null rather than throwing. Every
     * later type lookup then yields null.
     */
    internal val accountExtra: CancelAccountExtra? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra("CancelAccountExtra") as? CancelAccountExtra
    }

    /**
     * The latest verify id posted by the code check; it stays null until that check answers.
     */
    internal var verifyId: String? = null

    /**
     * The confirm dialog, if one was stored; it is dismissed when the cancellation succeeds.
     */
    internal var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonCacellationAccountVerifycodeActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initBind()
    }

    private fun initView() {
        binding.titleLayout.changeUI { CommonCancellationAccountVerifyCodeActivityInitViewClosure(this@CommonCancellationAccountVerifyCodeActivity)(this) }
        val phone = UserInfoUtil.getPhone() ?: ""
        binding.tvPhone.text = phone
        // The role type is parsed from the extra's string; a missing or non-numeric type sends
        // null. A missing phone sends an empty string.
        binding.codeInput.onSendButtonClicked = { viewModel.sendVerifyCode(accountExtra?.type?.toIntOrNull(), phone) }
        binding.codeInput.enableSendCodeFor(null)
        binding.confirm.setOnClickListener {
            // toIntOrNull turns non-digit text, empty input or a number beyond Int range into
            // null, and leading zeros drop, so "012345" is sent as 12345.
            val code = binding.codeInput.input.text.toString().toIntOrNull()
            // The trace number comes from the view model. Until it holds one, confirming gets the
            // same toast as a bad code.
            val traceNo = viewModel.cancelCodeTraceNo.value
            if (code == null || traceNo == null) {
                toast("验证码输入错误")
            } else {
                viewModel.checkVerifyCode(code, phone, SCENE_ID, traceNo, accountExtra?.type?.toIntOrNull())
            }
        }
        binding.psdCheck.setOnClickListener(CommonCancellationAccountVerifyCodeActivityInitViewClosure5(this))
    }

    private fun initBind() {
        viewModel.cancelCodeToastMessage.observe(this, CommonCancellationAccountVerifyCodeActivityInitBindClosure3)
        // The countdown starts only after the send reports success, not when the button is
        // pressed.
        viewModel.cancelCodeSuccess.observe(this) { binding.codeInput.startCountDown() }
        // The verify id is kept on the activity, where the closures that receive this activity can
        // read it.
        viewModel.cancelCheckCodeVerifyId.observe(this) { verifyId = it }
        viewModel.cancelCheckCodeSuccess.observe(this, CommonCancellationAccountVerifyCodeActivityInitBindClosure6(this))
        viewModel.cancelCheckCodeToastMessage.observe(this, CommonCancellationAccountVerifyCodeActivityInitBindClosure7)
        viewModel.cancelToastMessage.observe(this, CommonCancellationAccountVerifyCodeActivityInitBindClosure11)
        // The dismissal is wrapped in runCatching, so a dialog whose window is already gone cannot
        // stop the logout that follows.
        viewModel.cancelSuccess.observe(this) {
            runCatching { dialog?.dismiss() }
            P2M.serviceOf(CommonAccount::class.java).logout(this, "cancel account")
        }
    }

    /** Asks once more before the account is cancelled; each button hands the dialog to its callback. */
    internal fun showCancelAccountConfigDialog(
        activityRef: WeakReference<Activity>,
        onCancel: (Dialog?) -> Unit,
        onConfirm: (Dialog?) -> Unit
    ) = showCancelAccountConfirmDialog(activityRef, onCancel, onConfirm)

    companion object {
        /** The scene the code was sent for; the send request fixes it at 6. */
        private const val SCENE_ID = 6

        // The extra is put on the launch intent inside the channel block. The callback runs in the
        // caller's lifecycle scope, so it is cancelled if the caller is destroyed first.
        fun openThis(activity: AppCompatActivity, accountExtra: CancelAccountExtra?, onOpenSucess: () -> Unit) {
            CommonAccountLauncherKit.activityOfCommonCancellationAccountVerifyCodeActivity.launchChannel {
                it.putExtra("CancelAccountExtra", accountExtra)
                activity.startActivity(it)
            }.navigation()
            activity.lifecycleScope.launch { CommonCancellationAccountVerifyCodeActivityCompanionOpenThisClosure2(onOpenSucess)(this) }
        }
    }
}

/** The confirm dialog of the two cancellation checks. */
internal fun showCancelAccountConfirmDialog(
    activityRef: WeakReference<Activity>,
    onCancel: (Dialog?) -> Unit,
    onConfirm: (Dialog?) -> Unit
) {
    // Nothing is shown if the activity was collected or is finishing, because building a dialog on
    // it would fail.
    val activity = activityRef.get() ?: return
    if (activity.isFinishing) return
    // The variable is declared lateinit so that the button lambdas can capture it before it is
    // assigned. By the time a button is clicked, it holds the created dialog.
    lateinit var dialog: AlertDialog
    dialog = AlertDialog.Builder(activity)
        .setMessage("注销后账号将无法恢复，确定注销吗？")
        .setNegativeButton("取消") { _, _ -> onCancel(dialog) }
        .setPositiveButton("确定") { _, _ -> onConfirm(dialog) }
        .create()
    dialog.show()
}
