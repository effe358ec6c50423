package com.lorvavik.jx.module.parent.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.AgreementDialog
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog
import com.lorvavik.jx.libmiddle.account.AccountManager
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.entity.ClasscodeCommitResponse
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore
import com.lorvavik.jx.libmiddle.eventdata.ClassApplyEvent
import com.lorvavik.jx.libmiddle.eventdata.ClearClassCodeEvent
import com.lorvavik.jx.libmiddle.eventdata.MineTabRedEvent
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute
import com.lorvavik.jx.libmiddle.scan.v2.OpenScanUtil
import com.lorvavik.jx.module.parent.R
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.activity_join_class.*

/**
 * 说明：加入小组Act
 */
@Router(path = "/parents/classcodejoinclass")
class JoinClassActivity : OkayBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is set and unregistered in onDestroy; the @Subscribe
        // methods run only while registered.
        AppBus.getInstance().register(this)
        setContentView(R.layout.activity_join_class)
        initView()
        initListener()
    }

    private fun initListener() {
        tf_classCode.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Recomputed on every edit so the button follows the current input length,
                // including a reset by clearClassCode.
                handleCommitBtn()
            }

        })
        tf_classCode.setRightViewListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeat taps so the scan page is not opened twice.
                if (CommonUtils.isDoubleClick()) return
                OpenScanUtil.openScanPage(this@JoinClassActivity)
            }
        })
        loginBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeat taps so the code is not submitted twice.
                if (CommonUtils.isDoubleClick()) return
                commitClassCode()
            }
        })
    }

    /**
     * 提交小组码
     */
    private fun commitClassCode() {
        // 未关联孩子
        if (OkaySystem.getInstance().isUnBind) {
            // A user with no bound child is offered the binding page instead of a submission; the
            // request is never sent in this case.
            AgreementDialog.createBackDialog(this@JoinClassActivity, true, "加入小组，请先关联孩子", "取消", "立即关联", "", 2,
                object : AgreementDialog.CommonDialogCallback {
                    override fun onClick(view: View?, dialog: AgreementDialog?) {
                        dialog!!.dismiss()
                        // Only the right-hand button leads to binding; any other button just
                        // closes the dialog.
                        if (view!!.id == R.id.ll_agree_two_right) {
                            OkRouter.getInstance()
                                .build("/parents/consultrelationactivity")
                                .navigation(this@JoinClassActivity)
                        }
                    }
                }).showBackDialog()
        } else if (tf_classCode != null) {
            AppUtil.setJoinClassSource(false)
            // Shown with the application context instead of this activity.
            OkayLoadingDialog.getInstance().show(AppContext.getContext())
            AccountManager.getInstance().commitClassCode(1, tf_classCode.input.text.toString(), object : HttpCallListener<ClasscodeCommitResponse> {
                override fun onSuccess(response: ClasscodeCommitResponse?) {
                    // Only ecode 0 with data opens the confirm page; other codes go to the shared
                    // error handling, and success without data does nothing.
                    if (0 == response?.meta?.ecode) {
                        response.data?.let {
                            // The response data is passed to the Flutter page serialized as a JSON
                            // string.
                            FlutterPageRoute.launchJoinClassConfirm(this@JoinClassActivity, JSON.toJSON(it).toString())
                        }
                    } else {
                        ExceptionDisposition.getInstance().dispose(this@JoinClassActivity, response?.meta)
                    }
                }

                // Failures are ignored here, so the user sees no message.
                override fun onFailure(t: ClasscodeCommitResponse?) {
                }
            })
        }
    }

    private fun handleCommitBtn() {
        // The button is enabled only for six or more characters; shorter input cannot be
        // submitted.
        if (tf_classCode.input.text.length >= 6) {
            loginBtn.setEnabled(true)
        } else {
            loginBtn.setEnabled(false)
        }
    }

    private fun initView() {
        initCommonTitle()
    }

    // Rebuilds the red-dot title view each time so it shows the current unread state of class
    // records.
    private fun handleRedCommonTitle() {
        val inflater: LayoutInflater = AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rightRedView: View = inflater.inflate(R.layout.right_red, null)
        val tvRedRight = rightRedView.findViewById<TextView>(R.id.tv_red)
        val titleLayout = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        titleLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT
        if (MessageUnreadStore.ClassRecord.getClassRecordUnread()) {
            tvRedRight.visibility = View.VISIBLE
        } else {
            tvRedRight.visibility = View.GONE
        }
        // Fixed 44dp height, right-aligned and vertically centred in the title bar.
        titleLayout.height = DipPixUtil.dip2px(44f)
        titleLayout.rightMargin = DipPixUtil.dip2px(0f)
        titleLayout.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        fl_red.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtil.setJoinClassSource(false)
                FlutterPageRoute.launchApplyRecord(this@JoinClassActivity)
                // Clears the unread flag when the record page is opened; the dot updates on the
                // next rebuild.
                MessageUnreadStore.ClassRecord.clearClassRecordUnread()
            }
        })
        // Old views are removed first so repeated calls from onResume and events do not stack
        // copies.
        fl_red.removeAllViews()
        fl_red.addView(rightRedView, titleLayout)
    }

    private fun initCommonTitle() {
        titleLayout.uiInfo.title = resources.getString(R.string.parent_mine_join_class)
        titleLayout.uiInfo.showLine = true
        titleLayout.uiInfo.showBackArrow = true
        // Calls the base back handling directly, skipping any override in this class.
        titleLayout.uiInfo.backArrowPressed = { super.onBackPressed() }
        titleLayout.notifyUIChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the dot reflects changes made while another page was on top.
        handleRedCommonTitle()
    }

    @Subscribe
    public fun clearClassCode(event: ClearClassCodeEvent) {
        // Null check because the event may arrive when the view is not available.
        if (tf_classCode != null) {
            tf_classCode.input.setText("")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().unregister(this)
    }

    @Subscribe
    fun handleClassRecordRedPoint(event: ClassApplyEvent) {
        // 处理CommonTitle右侧红点逻辑
        handleRedCommonTitle()
        // Tells the Mine tab to refresh its own red dot after a class application event.
        AppBus.getInstance().post(MineTabRedEvent())
    }
}
