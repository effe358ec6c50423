/*
 * Shows why account cancellation failed. It reads a message stored under key "value" in per-user
 * SharedPreferences named "wrongMsg" plus the user id and splits it on "--" into two hint lines.
 * The title hides its back arrow, and knowBtn finishes the activity.
 */
package com.lorvavik.jx.libmiddle.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * 账号注销失败提示
 */
@Router(path = "/libmiddle/mine/accountfailactivity")
class AccountFailActivity : OkayBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accout_fail)
        initTitleLayout()
        initialize()
    }

    private fun initTitleLayout() {
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.uiInfo.title = titleLayout.resources.getString(R.string.account_cancle)
        titleLayout.uiInfo.showLine = true
        // No back arrow is shown, so knowBtn is the on-screen way to leave.
        titleLayout.uiInfo.showBackArrow = false
        titleLayout.notifyUIChanged()
    }

    private fun initialize() {
        // 失败信息以 "--" 分隔，第三段去掉最后一个字符后显示
        val msg = getCancleMsg()
        if (msg != null && !"".equals(msg)) {
            val msgs = msg.split("--")
            // Segment 0 is never shown. For "x--Reason--Advice.", tv_hint1 shows "Reason" and
            // tv_hint2 shows "Advice". With fewer than three segments both hints keep their layout
            // text.
            if (msgs.size > 2) {
                findViewById<TextView>(R.id.tv_hint1).text = msgs[1]
                findViewById<TextView>(R.id.tv_hint2).text = msgs[2].substring(0, msgs[2].length - 1)
            }
        }



        findViewById<Button>(R.id.knowBtn).setOnClickListener {
            finish()
        }
    }


    /**
     * Returns an empty string when nothing has been stored for the current user.
     */
    private fun getCancleMsg(): String {
        val sp = AppContext.getContext()
            .getSharedPreferences(
                "wrongMsg" + OkayUser.getInstance().userId,
                Context.MODE_PRIVATE
            )
        return sp.getString("value", "").toString()
    }
}
