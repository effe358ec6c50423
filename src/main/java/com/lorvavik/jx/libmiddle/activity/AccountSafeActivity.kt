/*
 * Shows an account-security screen with the signed-in user's id and phone, a password row, a
 * cancel-account row, and WeChat and QQ binding rows. onCreate fills the static rows once.
 * onResume asks ThirdController for the third-party binding state whenever a user is logged in,
 * and the reply picks which handler rewires each binding row. Each bound or unbound handler
 * replaces that row's text, color and click listener, so a row behaves according to the last state
 * applied to it. Unbinding goes through a bottom popup that dims the window with backgroundAlpha
 * and restores it on dismiss.
 */
package com.lorvavik.jx.libmiddle.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse
import com.lorvavik.jx.libmiddle.common.entity.CheckBindThirdStateResponse
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.common.utils.EventInterval
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil
import com.lorvavik.jx.libmiddle.common.widget.SelectPopupWindow
import com.lorvavik.jx.libmiddle.thirdlogin.QqController
import com.lorvavik.jx.libmiddle.thirdlogin.ThirdController
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.lorvavik.ui.resouces.ui.list.ListItem2
import com.lorvavik.ui.resouces.ui.list.ListItem3
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference

@Router(path = "/libmiddle/mine/accountsafeactivity")
class AccountSafeActivity : OkayBaseActivity() {
    /**
     * Holds the popup created by the latest tap on a bound row; each such tap builds a new one and
     * overwrites this reference.
     */
    var menuWindow: SelectPopupWindow? = null

    private val clickUtil = EventInterval(800)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accout_safe)
        // The title bar is configured before the list rows are filled.
        initTitleLayout()
        initUI()
    }

    private fun initTitleLayout() {
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.uiInfo.title = titleLayout.resources.getString(R.string.account_safe)
        titleLayout.uiInfo.showBackArrow = true
        titleLayout.uiInfo.backArrowPressed = { finish() }
        titleLayout.uiInfo.showLine = true
        // Called after every uiInfo field is set, so the title, arrow, back action and divider are
        // applied together.
        titleLayout.notifyUIChanged()
    }

    override fun onResume() {
        super.onResume()
        // initialize runs on every resume, not only after creation, so binding state and the
        // password label refresh when the user returns from the bind or password screens. It is
        // skipped when nobody is logged in because initialize dereferences userInfo with !!.
        if (OkayUser.getInstance().isLogin) {
            initialize()
        }
    }

    private fun initUI() {
        // Account id and phone are read once here and are not refreshed on resume.
        var item = findViewById<ListItem2>(R.id.okay_account)
        val userId = OkayUser.getInstance().userId
        item.setRightText(userId)
        item = findViewById<ListItem2>(R.id.okay_phone)
        item.setRightText(OkayUser.getInstance().phone)
        findViewById<ListItem3>(R.id.passBtn).setRightTextColorDeep(false)
        findViewById<ListItem3>(R.id.passBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CommonUtils.isFastDoubleClick()) {
                    return
                }
                // bindpassword 0 sends the user to the screen for setting a first password; any
                // other value routes to the update-password screen by its router path.
                if (OkayUser.getInstance().userInfo!!.bindpassword == 0) {
                    DispenseActivityUtil.goToPsdSettingActivity(this@AccountSafeActivity)
                } else {
                    OkRouter.getInstance().build("/libmiddle/mine/updatepasswordactivity").navigation(this@AccountSafeActivity)
                }
            }
        })

        //一键注销
        findViewById<LinearLayout>(R.id.ll_cancle_accout).setOnClickListener( CancelAccountClickListener(this))

    }

    private fun initialize() {
        // The state check is asynchronous and failures are ignored, so on error the binding rows
        // keep whatever state they last had.
        ThirdController.checkBindThirdState(object : HttpCallListener<Any?> {
            override fun onSuccess(serverResponse: Any?) {
                val checkResponse = serverResponse as CheckBindThirdStateResponse
                updateBindInfo(checkResponse)
            }

            override fun onFailure(serverResponse: Any?) {}
        })
        // The password label is chosen from the same bindpassword test used by the click handler,
        // without waiting for the network reply.
        if (OkayUser.getInstance().userInfo!!.bindpassword == 0) {
            findViewById<ListItem3>(R.id.passBtn).setRightText(resources.getString(R.string.gotosetting))
        } else {
            findViewById<ListItem3>(R.id.passBtn).setRightText(resources.getString(R.string.gotoupdate))
        }
    }


    fun unBindWeiXin() {
        // Type 1 selects WeChat in unBindThird.
        unBindThird(1)
    }

    fun updateBindInfo(checkResponse: CheckBindThirdStateResponse) {
        // A reply without data leaves both binding rows untouched.
        if (checkResponse.data == null) {
            return
        }
        // QQ绑定
        if (checkResponse.data.qq == 1) {
            // A code of 1 shows the row as bound and 2 as unbound; any other value leaves the QQ
            // row as it was.
            handleQQBind()
        } else if (checkResponse.data.qq == 2) {
            handleQQunBind()
        }
        //微信第三方绑定
        if (checkResponse.data.wx == 1) {
            // Same coding as QQ: 1 is bound, 2 is unbound, other values change nothing.
            handleWxBind()
        } else if (checkResponse.data.wx == 2) {
            handleWxUnBind()
        }
    }

    /**
     * Type 1 is WeChat and 2 is QQ. Only a reply with ecode 0 flips the matching row to its
     * unbound state; for example, unBindThird(2) with ecode 0 calls handleQQunBind. A non-zero
     * ecode or a failure leaves the row showing bound.
     */
    fun unBindThird(type: Int) {
        ThirdController.goToUnBindThird(this, type, object : HttpCallListener<Any> {
            override fun onSuccess(`object`: Any) {
                if ((`object` as OkayBaseResponse).meta.ecode == 0) {
                    if (1 == type) {
                        handleWxUnBind()
                    } else if (2 == type) {
                        handleQQunBind()
                    }
                }
            }

            override fun onFailure(`object`: Any?) {}
        })
    }

    /**
     * Shows "go bind" in the light color. A tap starts WeChat login, and the row only switches to
     * bound when updateBindInfo runs again, such as on the next onResume.
     */
    fun handleWxUnBind() {
        findViewById<ListItem3>(R.id.thirdpartyBtn).setRightText(resources.getString(R.string.gotobind))
        findViewById<ListItem3>(R.id.thirdpartyBtn).setRightTextColorDeep(false)
        findViewById<ListItem3>(R.id.thirdpartyBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CommonUtils.isFastDoubleClick()) {
                    return
                }
                ThirdController.loginWX(this@AccountSafeActivity)
            }

        })

    }

    fun handleWxBind() {
        findViewById<ListItem3>(R.id.thirdpartyBtn).setRightText(resources.getString(R.string.hasbind))
        findViewById<ListItem3>(R.id.thirdpartyBtn).setRightTextColorDeep(true)
        findViewById<ListItem3>(R.id.thirdpartyBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CommonUtils.isFastDoubleClick()) {
                    return
                }
                val menuItems = ArrayList<String>()
                menuItems.add(getString(R.string.to_unbind))
                // The popup lists a single unbind entry. Its click handler compares the tapped
                // view's tag with that same string before unbinding. Dismissing the popup restores
                // full window opacity.
                menuWindow = object : SelectPopupWindow(
                    WeakReference(this@AccountSafeActivity),
                    LibMiddleApplicationLogic.getInstance().app.resources
                        .getString(R.string.my_activity_unbind_wx_txt), menuItems, null,
                    View.OnClickListener { v ->
                        if (v.tag == getString(R.string.to_unbind)) {
                            HandlerUtil.getInstance(LibMiddleApplicationLogic.getInstance().app).post(Runnable { })
                            unBindWeiXin()
                        }
                    }
                ) {
                    override fun popwindowDismiss() {
                        backgroundAlpha(1f)
                    }
                }
                // Anchored to the first child of the content view at the bottom center, then the
                // window is dimmed to half opacity until the popup is dismissed.
                menuWindow?.showAtLocation(
                    (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                backgroundAlpha(0.5f)
            }
        })
    }


    fun handleQQunBind() {
        findViewById<ListItem3>(R.id.li_qq_bind).setRightText(resources.getString(R.string.gotobind))
        findViewById<ListItem3>(R.id.li_qq_bind).setRightTextColorDeep(false)
        findViewById<ListItem3>(R.id.li_qq_bind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CommonUtils.isFastDoubleClick()) {
                    return
                }
                // QQ authorization is started with mode 2. A null response is ignored, and a
                // non-zero ecode is passed to ExceptionDisposition. Success switches the row to
                // bound immediately, without waiting for a new state check.
                QqController.getInstance().qqAuth(WeakReference(this@AccountSafeActivity), 2, object : QqController.ThirdBindListener {
                    override fun bindBack(response: OkayBaseResponse?) {
                        if (response == null) {
                            return
                        }
                        if (response.meta.ecode != 0) {
                            ExceptionDisposition.getInstance().dispose(this@AccountSafeActivity, response.meta)
                        } else {
                            handleQQBind()
                        }
                    }
                })
            }

        })

    }

    fun handleQQBind() {
        findViewById<ListItem3>(R.id.li_qq_bind).setRightText(resources.getString(R.string.hasbind))
        findViewById<ListItem3>(R.id.li_qq_bind).setRightTextColorDeep(true)
        findViewById<ListItem3>(R.id.li_qq_bind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

            }
        })
        // This listener replaces the one set just above, so only this handler is active on the
        // bound QQ row.
        findViewById<ListItem3>(R.id.li_qq_bind).setOnClickListener { v ->
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val menuItems = ArrayList<String>()
            menuItems.add(getString(R.string.to_unbind))
            menuWindow = object : SelectPopupWindow(
                WeakReference(this@AccountSafeActivity),
                LibMiddleApplicationLogic.getInstance().app.resources
                    .getString(R.string.my_activity_unbind_qq_txt), menuItems, null,
                View.OnClickListener { v ->
                    if (v.tag == getString(R.string.to_unbind)) {
                        HandlerUtil.getInstance(LibMiddleApplicationLogic.getInstance().app).post(Runnable { })
                        // Type 2 unbinds QQ; the row flips to "go bind" only if the server answers
                        // with ecode 0.
                        unBindThird(2)

                    }
                }
            ) {
                override fun popwindowDismiss() {
                    backgroundAlpha(1f)
                }
            }
            menuWindow?.showAtLocation(
                (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
            )
            backgroundAlpha(0.5f)
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Alpha applies to the whole activity window: 0.5 dims it behind the popup and 1 restores
        // it. The attributes must be reassigned for the window to apply the change.
        val lp = window
            .attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }


    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also forwarded to UMShareAPI after the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
