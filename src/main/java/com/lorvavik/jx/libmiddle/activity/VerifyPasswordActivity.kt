/*
 * Screen that checks the signed-in user's password before applying to cancel the account. Tapping
 * the button checks the network, shows a loading dialog and fetches a key. The password is then
 * DES-encrypted with that key and sent to checkPassword. If the check passes, a confirm dialog
 * opens; confirming submits the cancellation using a remark and sign read from per-user shared
 * preferences, then routes to a success or fail screen. A separate link leaves for the
 * code-verification screen instead.
 */
package com.lorvavik.jx.libmiddle.activity

import android.content.Context
import android.content.SharedPreferences
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.AccountManager
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.entity.AccountCancleValueResponse
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.DesUtil
import com.lorvavik.jx.libmiddle.common.utils.EmsgSpilit
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.ui.CommonButton
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import java.lang.ref.WeakReference

/**
 * Registered under this router path so other modules can open it through OkRouter by path string.
 */
@Router(path = "/libmiddle/mine/verifypasswordactivity")
class VerifyPasswordActivity : OkayBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verifypassword)
        initTitleLayout()
        initialize()
    }

    private fun initTitleLayout() {
        val titleLayout: CommonTitleLayout = findViewById(R.id.titleLayout)
        // uiInfo changes take effect only after notifyUIChanged() is called at the end.
        titleLayout.uiInfo.title = titleLayout.resources.getString(R.string.account_check)
        titleLayout.uiInfo.showLine = true
        titleLayout.uiInfo.showBackArrow = true
        titleLayout.uiInfo.backArrowPressed = { finish() }
        titleLayout.notifyUIChanged()
    }

    private fun initialize() {
        val tvPhone: SkinAbleTextView = findViewById(R.id.tv_phone)
        // Masks the phone as its first three characters, four asterisks, then everything from
        // index 7 on, e.g. 12345678901 becomes 123****8901.
        tvPhone.text = "验证手机号 " + OkayUser.getInstance().phone.substring(0, 3) + "****" + OkayUser.getInstance().phone.substring(7, OkayUser.getInstance().phone.length)
        findViewById<TextView>(R.id.verify_check).setOnClickListener {
            OkRouter.getInstance().build("/libmiddle/mine/verifycodeactivity").navigation(this)
            // This screen is closed so going back from the code screen skips it.
            finish()
        }
        val inputPassword: TextField1 = findViewById(R.id.inputPassword)
        // Only onTextChanged is used, so the button state is re-evaluated on every edit.
        inputPassword.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                handNextButton()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Run once at startup so the button matches the empty field before any typing.
        handNextButton()
        val loginBtn: CommonButton = findViewById(R.id.loginBtn)
        loginBtn.setOnClickListener { next() }
    }

    /**
     * Enables the button once the password has 6 or more characters and disables it otherwise.
     * When the user's phone is null or 10 characters or fewer, the button's state is not changed
     * at all.
     */
    private fun handNextButton() {
        if (OkayUser.getInstance().phone != null && OkayUser.getInstance().phone.length > 10) {
            val inputPassword: TextField1 = findViewById(R.id.inputPassword)
            if (inputPassword.input.text.length > 5) {
                val loginBtn: CommonButton = findViewById(R.id.loginBtn)
                loginBtn.isEnabled = true
            } else {
                val loginBtn: CommonButton = findViewById(R.id.loginBtn)
                loginBtn.isEnabled = false
            }
        }
    }

    /**
     * Offline taps stop here with a toast and never show the loading dialog.
     */
    private fun next() {
        if (!AppUtil.isNetworkConnected()) {
            ToastUtils.showNetworkError()
            return
        }
        getKey()
    }

    /**
     * Opens the loading dialog. Every branch below except the hand-off to modifyPwd dismisses it.
     */
    private fun getKey() {
        OkayLoadingDialog.getInstance().show(this)
        AccountManager.getInstance().getKey(object : HttpCallListener<Any> {
            override fun onSuccess(obj: Any) {
                val response = obj as OkayKeyResponse
                // Any nonzero server code is replaced by 1001 with the generic network-error text,
                // so the user never sees the server's own message. For example, ecode 500 reaches
                // dispose as 1001.
                if (response.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss()
                    response.meta.ecode = 1001
                    response.meta.emsg = resources.getString(R.string.data_load_error_net)
                    ExceptionDisposition.getInstance().dispose(this@VerifyPasswordActivity, response.meta)
                } else if (response.data.key != null && response.data.key.length > 0) {
                    modifyPwd(response.data.key)
                } else {
                    OkayLoadingDialog.getInstance().dismiss()
                    response.meta.ecode = 1001
                    response.meta.emsg = resources.getString(R.string.data_load_error_net)
                    ExceptionDisposition.getInstance().dispose(this@VerifyPasswordActivity, response.meta)
                }
            }

            override fun onFailure(o: Any?) {
                OkayLoadingDialog.getInstance().dismiss()
            }
        })
    }

    /**
     * Called only after a non-empty key has been fetched. The key is used with DesUtil so the raw
     * password text is not sent.
     */
    fun modifyPwd(key: String) {

        //进行密码加密
        val inputPassword: TextField1 = findViewById(R.id.inputPassword)
        var psseord: String? = inputPassword.getText()
        try {
            psseord = DesUtil.encrypt(psseord, key)
        } catch (e: Exception) {
            e.printStackTrace()
            // When encryption throws, null is passed on to checkPassword as the password.
            psseord = null
        }
        AccountManager.getInstance().checkPassword(psseord, object : HttpCallListener<Any> {
            override fun onSuccess(o: Any?) {
                val response: AccountCancleValueResponse = o as AccountCancleValueResponse
                if (response != null) {
                    if (response.meta.ecode != 0) {
                        // The server message is split on "--". A message such as "E01--Wrong
                        // password" shows "Wrong password"; one with no "--" is shown whole; with
                        // more than two parts only the second is shown.
                        val aa: Array<String> = response.meta.emsg.split("--").toTypedArray()
                        if (aa.size == 1) ToastUtils.showMessage(this@VerifyPasswordActivity, aa.get(0)) else ToastUtils.showMessage(this@VerifyPasswordActivity, aa.get(1))
                    } else showDialog()
                }
            }

            override fun onFailure(o: Any?) {}
        })
    }

    private fun showDialog() {
        // The dialog gets a weak reference so it does not keep the activity alive on its own.
        val activityNew = WeakReference<Activity>(this)
        val title = resources.getString(R.string.acccount_cancle_hint)
        val left = "取消"
        val right = "确认注销"
        // The left button reads "取消" and the right button reads "确认注销"; their ids st_left and
        // st_right are matched below.
        RemindDialog.showDialog(activityNew, 8, false, "", title, left, right, "", null, object : RemindDialog.RemindDialogCallback {
            override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                when (view.id) {
                    R.id.st_left -> dialog.dismiss()
                    R.id.st_right -> {
                        // When offline, the toast shows and the dialog stays open so the user can
                        // retry.
                        if (!AppUtil.isNetworkConnected()) {
                            ToastUtils.showNetworkError()
                            return
                        }
                        dialog.dismiss()
                        checkCancellation()
                    }
                }
            }
        })
    }

    /**
     * The remark and sign come from shared preferences written elsewhere, keyed by user id. Either
     * one is an empty string if it was never stored.
     */
    private fun checkCancellation() {
        val sign = cancleSign
        val remark = cancleRemark
        AccountManager.getInstance().applyAccountCancle(remark, sign, object : HttpCallListener<Any> {
            override fun onSuccess(o: Any?) {
                val response: AccountCancleValueResponse = o as AccountCancleValueResponse
                if (response != null) {
                    when (response.meta.ecode) {
                        0 -> {
                            OkRouter.getInstance().build("/libmiddle/mine/accountsuccessactivity").navigation(this@VerifyPasswordActivity)
                            finish()
                        }
                        // This code marks a refused cancellation. Its message is saved before
                        // opening the fail screen so that screen can read it from the same user's
                        // preferences.
                        9013010 -> {
                            saveCancleMsg(response.meta.emsg)
                            OkRouter.getInstance().build("/libmiddle/mine/accountfailactivity").navigation(this@VerifyPasswordActivity)
                            finish()
                        }
                        else -> ToastUtils.showMessage(this@VerifyPasswordActivity, EmsgSpilit.StringSplit(response.meta.emsg))
                    }
                }
            }

            override fun onFailure(o: Any?) {}
        })
    }

    /**
     * Preference file name is "cancle_remark" followed by the user id, so each account keeps its
     * own value under the key "value".
     */
    private val cancleRemark: String
        private get() {
            val preferences: SharedPreferences = AppContext.getContext().getSharedPreferences("cancle_remark${OkayUser.getInstance().getUserId()}", Context.MODE_PRIVATE)
            return preferences.getString("value", "").toString()
        }
    private val cancleSign: String
        private get() {
            val preferences: SharedPreferences = AppContext.getContext().getSharedPreferences("cancle_sign${OkayUser.getInstance().getUserId()}", Context.MODE_PRIVATE)
            return preferences.getString("value", "").toString()
        }

    /**
     * The message is stored as fastjson's JSON encoding of the string, so abc is saved with
     * surrounding quotes. A null or empty message clears the value to an empty string instead.
     */
    private fun saveCancleMsg(json: String?) {
        val preferences: SharedPreferences = AppContext.getContext().getSharedPreferences("wrongMsg${OkayUser.getInstance().getUserId()}", Context.MODE_PRIVATE)
        if (json != null && "" != json) preferences
                .edit()
                .putString("value", JSON.toJSONString(json))
                .apply() else {
            preferences
                    .edit()
                    .putString("value", "")
                    .apply()
        }
    }
}
