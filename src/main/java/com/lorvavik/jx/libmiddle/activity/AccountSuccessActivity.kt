/*
 * Shows a fixed result screen after an account cancel request. The title bar has no back arrow, so
 * the button and the back key are the only ways out, and both go through leave.
 */
package com.lorvavik.jx.libmiddle.activity

import android.os.Bundle
import android.widget.Button
import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.http.AccountManager
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * 账号注销申请成功提示: the account is gone, so leaving this screen logs the user out.
 */
@Router(path = "/libmiddle/mine/accountsuccessactivity")
class AccountSuccessActivity : OkayBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accout_success)
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.uiInfo.title = titleLayout.resources.getString(R.string.account_cancle)
        titleLayout.uiInfo.showLine = true
        titleLayout.uiInfo.showBackArrow = false
        titleLayout.notifyUIChanged()
        findViewById<Button>(R.id.knowBtn).setOnClickListener { leave() }
    }

    /**
     * super is not called; leave finishes the activity itself after the logout.
     */
    override fun onBackPressed() {
        leave()
    }

    private fun leave() {
        // The logout runs first, then finish closes this screen.
        AccountManager.getInstance().logoutWithReson(null)
        finish()
    }
}
