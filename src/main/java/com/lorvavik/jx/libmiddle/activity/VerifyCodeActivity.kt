/*
 * Runs the SMS check that comes before account cancellation. initView wires the code field:
 * tapping its text asks the presenter for a code, and typing re-evaluates the next button. next()
 * validates the input and asks the presenter to verify it, and the presenter reports back through
 * verifyCodeSuccess. That opens a confirmation dialog, whose confirm button calls
 * checkCancellation, which routes by the returned ecode. The phone number comes from OkayUser, and
 * the remark, sign and failure message sit in SharedPreferences files named with a prefix plus the
 * current userId.
 */
package com.lorvavik.jx.libmiddle.activity

import android.content.Context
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
import com.lorvavik.jx.libmiddle.activity.presenter.VerifyCodePresenter
import com.lorvavik.jx.libmiddle.common.entity.AccountCancleValueResponse
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil
import com.lorvavik.jx.libmiddle.common.utils.EmsgSpilit
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.ui.CommonButton
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import java.lang.ref.WeakReference

/**
 * description:注销验证页面
 */
@Router(path = "/libmiddle/mine/verifycodeactivity")
class VerifyCodeActivity : BaseMvpActivity<VerifyCodeContact.Presenter>(), VerifyCodeContact.View {

    override fun verifyCodeSuccess() {
        showDialog()
    }

    override fun getVerifyCodeHandleView() {
        // When the countdown ends, veryCodeEnd resets the field's text state, so the user can ask
        // for another code.
        findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).startCountDown(60) { veryCodeEnd() }
    }

    override fun setPresenter(presenter: VerifyCodeContact.Presenter) {
        this.mPresenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_verifycode

    override fun initPresenterInstance() {
        // The new instance is not stored here; within this class mPresenter is assigned only in
        // setPresenter.
        VerifyCodePresenter(this, this)
    }

    override fun initListener() {
    }

    override fun initView() {
        initTitleLayout()
        // 手机号中间四位以 * 遮挡显示
        val maskPhone = getPhoneNumber().orEmpty()
        // Keeps the first three and everything from the eighth character: "13812345678" becomes
        // "138****5678", "12345" becomes "123****", and an empty or null phone shows just "****".
        findViewById<SkinAbleTextView>(R.id.tv_phone).setText("验证手机号 ${maskPhone.take(3)}****${maskPhone.drop(7)}")
        // Sets the field's starting state before any countdown has run.
        veryCodeEnd()
        findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit re-evaluates whether the next button may be enabled.
                handNextButton()
            }
        })
        findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).setTextClickListener {
            val phoneNumber: String
            try {
                // A null phone throws here and is caught below the same way as a failed format
                // check, so no code is requested.
                phoneNumber = getPhoneNumber()!!
                CheckUtil.checkPhone(phoneNumber)
            } catch (exception: Exception) {
                ToastUtils.showMessage(this@VerifyCodeActivity, exception.message)
                return@setTextClickListener
            }
            mPresenter.getCancleVerifyCode(phoneNumber)
        }
        findViewById<TextView>(R.id.psd_check).setOnClickListener{
            // Switches to password verification and finishes this screen, so back does not return
            // here.
            OkRouter.getInstance().build("/libmiddle/mine/verifypasswordactivity").navigation(this@VerifyCodeActivity)
            finish()
        }
        findViewById<CommonButton>(R.id.loginBtn).setOnClickListener{
            next()
        }
    }

    private fun getPhoneNumber(): String? {
        return OkayUser.getInstance().phone
    }


    private fun initTitleLayout() {
        findViewById<CommonTitleLayout>(R.id.titleLayout).apply {
            this.uiInfo.title = this.resources.getString(R.string.account_check)
            this.uiInfo.showBackArrow = true
            this.uiInfo.backArrowPressed = {
                finish()
            }
            this.uiInfo.showLine = true
            notifyUIChanged()
        }
    }

    override fun closeActivity() {

    }

    private fun veryCodeEnd() {
        val phone = OkayUser.getInstance().phone
        // Only an 11-character phone puts the field in the active state; otherwise it turns
        // negative and the right-hand text is reset to the "get code" label.
        if (phone == null || phone.length != 11) {
            findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).setTextNegative()
            findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).setRightText("获取验证码")
        } else {
            findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).setTextActive()
        }
    }

    private fun handNextButton() {
        // If the phone is null or has 10 or fewer characters, the button state is left as it was.
        if (getPhoneNumber() != null) {
            if (getPhoneNumber()!!.length > 10) {
                // The button is enabled only while the code has exactly 4 characters: 3 or 5
                // disables it.
                if (findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).input.text.length == 4) {
                    findViewById<CommonButton>(R.id.loginBtn).isEnabled = true
                } else {
                    findViewById<CommonButton>(R.id.loginBtn).isEnabled = false
                }
            }
        }
    }
    fun next() {
        if (!AppUtil.isNetworkConnected()) {
            ToastUtils.showNetworkError()
            return
        }
        val phone = getPhoneNumber()!!
        val verifyCode = findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).input.text.toString()
        // Only IllegalArgumentException is caught here, so other exceptions from the checks
        // propagate.
        try {
            CheckUtil.checkPhone(phone)
            CheckUtil.checkVerifyCode(verifyCode)
        } catch (exception: IllegalArgumentException) {
            ToastUtils.showMessage(this, exception.message)
            return
        }
        // The loading dialog is shown before the presenter call, and the request goes out only
        // after both checks pass.
        OkayLoadingDialog.getInstance().show(this)
        mPresenter.checkIsCancleVerify(phone,verifyCode)
    }


    /**显示确认注销弹框*/
    private fun showDialog(){
        // The left button (st_left) only dismisses the dialog, and the right one (st_right)
        // confirms cancellation.
        RemindDialog.showDialog(WeakReference(this),8, false, "", resources.getString(R.string.acccount_cancle_hint), "取消", "确认注销", "",null,
                object : RemindDialog.RemindDialogCallback {
                    override fun dialogCallBack(v: View, dialog: RemindDialog.BaseDialog) {
                        when (v.id) {
                            R.id.st_left -> dialog.dismiss()
                            R.id.st_right -> {
                                // The network check comes before dismiss, so the dialog stays open
                                // when offline and the user can retry.
                                if (!AppUtil.isNetworkConnected()){
                                    ToastUtils.showNetworkError()
                                    return
                                }
                                dialog.dismiss()
                                checkCancellation()
                            }
                        }
                    }
                }
        )
    }

    /**申请注销请求*/
    private fun checkCancellation(){
        // Both values are read from per-user preferences and are an empty string when nothing was
        // saved.
        val cancleSign = getCancleSign()
        val cancleRemark = getCancleRemark()

        AccountManager.getInstance().applyAccountCancle(cancleRemark,cancleSign,object : HttpCallListener<Any>{
            override fun onSuccess(obj: Any?) {
                val result = obj as AccountCancleValueResponse
                if (result != null) {
                    // ecode 0 opens the success page, and 9013010 saves the message and opens the
                    // failure page; both finish this screen, while any other code only shows a
                    // toast with the split emsg.
                    if (result.meta.ecode == 0) {//申请注销成功
                        OkRouter.getInstance().build("/libmiddle/mine/accountsuccessactivity").navigation(this@VerifyCodeActivity)
                        finish()
                    }else if(result.meta.ecode == 9013010){//申请注销失败，不满足的条件
                        var wrongMsg = result.meta.emsg
                        // The failure message must be saved before navigating, because it is
                        // stored in the per-user "wrongMsg" preferences.
                        saveCancleMsg(wrongMsg)
                        OkRouter.getInstance().build("/libmiddle/mine/accountfailactivity").navigation(this@VerifyCodeActivity)
                        finish()
                    }else {
                        ToastUtils.showMessage(this@VerifyCodeActivity,EmsgSpilit.StringSplit(result.meta.emsg))
                    }
                }
            }

            override fun onFailure(obj: Any?) {

            }

        })

    }
    private fun saveCancleMsg(sign:String?){
        val sp = AppContext.getContext().getSharedPreferences("wrongMsg" + OkayUser.getInstance().userId, Context.MODE_PRIVATE)
        // A null or empty message is saved as "", and any other value is JSON-encoded first, so
        // abc is stored with its quotes as "abc".
        if (sign==null || "" == sign){
            sp.edit().putString("value","").apply()
        }else{
            sp.edit().putString("value", JSON.toJSONString(sign)).apply()
        }
    }

    private fun getCancleRemark():String{
        // Reads key "value" from the file named "cancle_remark" plus userId, so each user has
        // separate data.
        val sp = AppContext.getContext().getSharedPreferences("cancle_remark" + OkayUser.getInstance().userId, Context.MODE_PRIVATE)
        val sp_remark = sp.getString("value","").toString()
        return sp_remark
    }

    private fun getCancleSign():String{
        // Reads key "value" from the file named "cancle_sign" plus userId, so each user has
        // separate data.
        val sp = AppContext.getContext().getSharedPreferences("cancle_sign" + OkayUser.getInstance().userId, Context.MODE_PRIVATE)
        val sp_sign = sp.getString("value","").toString()
        return sp_sign
    }

}
