/*
 * Covers two account-safety flows. In the first, settings lead to account safety and then to
 * changing the password: the phone and password rows are checked, and save is enabled only once
 * all three fields are filled. In the second, a local server reports WeChat as bound and the test
 * picks unbind from the row's popup. The server has no answer for unbinding, so it replies 404,
 * and the row stays bound with the screen still open.
 */
package com.lorvavik.jx.libmiddle.activity

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.config.Urls
import org.robolectric.RuntimeEnvironment
import com.lorvavik.jx.libmiddle.login.UpdatePasswordActivity
import com.lorvavik.ui.resouces.ui.list.ListItem3
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSafetyFlowTest {

    @Test
    fun settingsLeadThroughAccountSafetyToChangingThePassword() {
        val app = SignedInParent.start()
        // The settings screen, by the route that the title bar's "me" takes.
        OkRouter.getInstance().build("/libmiddle/mine/myactivity").navigation(app)
        // The settings screen is built from the intent that navigation recorded on the
        // application.
        val my = Robolectric.buildActivity(MyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // A list row hands its clicks to its content.
        my.findViewById<ListItem3>(R.id.acsaBtn).getChildAt(0).performClick()
        val safeIntent = shadowOf(my).nextStartedActivity
        assertEquals(AccountSafeActivity::class.java.name, safeIntent.component!!.className)
        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java, safeIntent).setup().get()
        // Idling lets the work the screen posted at start fill its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SignedInParent.PHONE, safe.findViewById<View>(R.id.okay_phone).findViewById<TextView>(R.id.subTitle).text)
        // The user has a password, so the row offers to change it.
        val passBtn = safe.findViewById<ListItem3>(R.id.passBtn)
        assertEquals(safe.getString(R.string.gotoupdate), passBtn.textRight.text)

        passBtn.getChildAt(0).performClick()
        val updateIntent = shadowOf(safe).nextStartedActivity
        assertEquals(UpdatePasswordActivity::class.java.name, updateIntent.component!!.className)
        val update = Robolectric.buildActivity(UpdatePasswordActivity::class.java, updateIntent).setup().get()
        val save = update.findViewById<Button>(R.id.saveBtn)
        update.findViewById<TextField1>(R.id.updateOldPassword).input.setText("old123")
        update.findViewById<TextField1>(R.id.updateNewPassword).input.setText("new123abc")
        // Saving waits for all three fields.
        assertFalse(save.isEnabled)
        update.findViewById<TextField1>(R.id.confirmPassword).input.setText("new123abc")
        assertTrue(save.isEnabled)
    }

    @Test
    fun aWeChatUnbindingThatFailsLeavesTheRowBound() = LocalHttpServer().use { server ->
        val urls = Urls.getInstance()
        // With this answer the WeChat row is expected to read hasbind.
        server.answer(urls.URL_CHECKBINDTHIRDSTATE, """{"meta":{"ecode":0,"emsg":""},"data":{"wx":1,"qq":2}}""")
        SignedInParent.start(server)
        // The screen is built without an intent and asks the server for the bind states on start.
        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java).setup().get()
        server.await(urls.URL_CHECKBINDTHIRDSTATE)
        // await only proves the request arrived. About 400 ms of sleeping and idling lets the
        // answer reach the row.
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        val wx = safe.findViewById<ListItem3>(R.id.thirdpartyBtn)
        assertEquals(safe.getString(R.string.hasbind), wx.textRight.text)

        // The row offers 解除绑定; the server does not answer it.
        wx.getChildAt(0).performClick()
        // The popup content is measured and laid out by hand at 1080 by 1920, so its views have a
        // size before the click.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        menu.findViewById<View>(R.id.btn_menu_item).performClick()
        // No answer is set for the unbind URL, so the server replies 404 with an empty body.
        server.await(urls.URL_TOUNBINDTHIRD)
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

        // The failed unbind neither closes the screen nor changes the row.
        assertFalse(safe.isFinishing)
        assertEquals(safe.getString(R.string.hasbind), wx.textRight.text)
    }
}
