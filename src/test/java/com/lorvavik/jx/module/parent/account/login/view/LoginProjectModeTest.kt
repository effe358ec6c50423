/*
 * Robolectric tests showing that a host saved in project mode on the login screen takes over later
 * requests. The saveHost helper opens project mode from the login screen, points all three custom
 * base URLs at the local server, saves, goes back and hands the result to the login screen. One
 * test then asks for a verification code and the other opens the AI tab; each checks the path that
 * reached the server.
 */
package com.lorvavik.jx.module.parent.account.login.view

import android.view.View
import android.widget.EditText
import com.lorvavik.jx.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.projectmode.activity.OkayProjectModeActivity
import com.lorvavik.jx.module.parent.activity.ParentTabActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.lorvavik.jx.libmiddle.R as MR

// The debug build's constants turn the log switch on (BigApp's start reads them): the log-in screen offers project mode.
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class LoginProjectModeTest {

    /** Opens project mode from the log-in screen, saves [server] as the host and comes back. */
    private fun saveHost(server: LocalHttpServer): LoginActivity {
        // Building the login screen directly relies on the test application's start, which shows
        // the project-mode button.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_parent_project_mode).performClick()
        // Project mode is started for a result, so that request is captured, and its intent is
        // needed again when the result is delivered.
        val request = shadowOf(login).nextStartedActivityForResult
        val mode = Robolectric.buildActivity(OkayProjectModeActivity::class.java, request.intent).setup().get()
        // All three custom URLs point at the same server, so whichever base a later request uses,
        // it reaches this server.
        for (field in listOf(MR.id.et_user_custom_base_url, MR.id.et_user_custom_shop_url, MR.id.et_user_custom_order_base_url)) {
            mode.findViewById<EditText>(field).setText(server.url)
        }
        mode.findViewById<View>(MR.id.btn_user_custom_save).performClick()
        mode.findViewById<View>(MR.id.iv_config_back).performClick()
        // The result is delivered back by hand with result code 0 and no data, as going back would
        // deliver it.
        shadowOf(login).receiveResult(request.intent, 0, null)
        return login
    }

    @Test
    fun aHostSavedInProjectModeTakesTheNextRequest() {
        val server = LocalHttpServer()
        val login = saveHost(server)

        login.findViewById<TextField1>(R.id.tf_phone).input.setText(SignedInParent.PHONE)
        SignedInParent.tapLater()
        login.findViewById<TextFieldVerifyCode>(R.id.tfv_code).getRightText().performClick()
        server.awaitAsked(1)

        // The recorded path has no leading slash, and it is the only request, so nothing else went
        // to the new host first.
        assertEquals(listOf("plusapi/passport/getverifynum"), server.asked)
        server.close()
    }

    @Test
    fun theAiTabAsksTheHostSavedInProjectMode() {
        val server = LocalHttpServer()
        // This start takes no server; the host comes only from project mode, saved afterwards.
        SignedInParent.start()
        saveHost(server)

        // The tab bar is built on a fresh ParentTabActivity, after the host was saved, and the tab
        // labelled "S" is clicked.
        Robolectric.buildActivity(ParentTabActivity::class.java).setup().get().offerBottomBar().getTabView("S").performClick()

        // A non-null result means the goods list request reached the saved host.
        assertNotNull(server.await("sapi/mall/goods/device_and_goods_list"))
        server.close()
    }
}
