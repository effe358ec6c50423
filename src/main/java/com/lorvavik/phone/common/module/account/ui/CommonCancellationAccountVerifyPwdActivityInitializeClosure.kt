/*
 * On click, checks the cached bound phone number. If it is missing, it hides the keyboard from the
 * verify control and shows a toast asking the user to bind a phone; otherwise it opens the
 * verify-code screen.
 */
package com.lorvavik.phone.common.module.account.ui

import android.text.TextUtils
import android.view.View
import com.lorvavik.phone.common.module.account.data.local.LoginCommonUserInfoCache
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.widgets.toast.toast

internal class CommonCancellationAccountVerifyPwdActivityInitializeClosure(
    private val activity: CommonCancellationAccountVerifyPwdActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        // TextUtils.isEmpty is true for both a null and an empty value.
        if (TextUtils.isEmpty(LoginCommonUserInfoCache.phoneArchive.value)) {
            // 提示绑定手机号
            AndroidUtils.hideKeyboard(activity.binding.verifyCheck)
            toast("您未绑定手机号，请先绑定手机号")
        } else {
            if (activity.accountExtra != null) {
                // The lambda handed to the verify-code screen clears the password input.
                CommonCancellationAccountVerifyCodeActivity.openThis(activity, activity.accountExtra) {
                    activity.binding.tfPwd.input.setText("")
                }
            }
        }
    }
}
