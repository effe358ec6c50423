/*
 * Seeds the shared preferences that AccountFailActivity reads and checks how the screen shows
 * them. The stored text holds three parts separated by "--". The second part should appear as the
 * title and the third as the reason, while the leading code appears nowhere.
 */
package com.lorvavik.jx.libmiddle.activity

import android.app.Application
import android.content.Context
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountFailActivityTest {

    @Test
    fun theRefusedCancelShowsTheServersTitleAndReason() {
        val app = RuntimeEnvironment.getApplication()
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        // The jx start's skin set-up: nobody logged in, so the logged-out role decides.
        SkinContext.context = app
        // With nobody logged in, the role comes from the logged-out role.
        SkinContext.isRoleStudent = { SkinContext.isRoleStudentWhenLogOut }
        // VerifyPasswordActivity keeps the refusal (ecode 9013010) as its JSON text under the user's id (empty when
        // nobody is logged in; the user is a singleton that other tests may have set).
        app.getSharedPreferences("wrongMsg" + OkayUser.getInstance().userId, Context.MODE_PRIVATE).edit()
            .putString("value", JSON.toJSONString("9013010--存在未完成的订单--请完成订单后再注销")).commit()

        val activity = Robolectric.buildActivity(AccountFailActivity::class.java).setup().get()

        // The code "9013010" before the first "--" is not shown on either line.
        assertEquals("存在未完成的订单", activity.findViewById<TextView>(R.id.tv_hint1).text.toString())
        assertEquals("请完成订单后再注销", activity.findViewById<TextView>(R.id.tv_hint2).text.toString())
    }
}
