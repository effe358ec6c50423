/*
 * Logs out from the settings screen under TestBigApp against a local server that accepts the
 * log-out. The test opens settings the way the mine tab does, confirms exit in the popup and waits
 * for the log-in screen. It then expects the log-out URL to have been asked exactly twice and
 * nothing else.
 */
package com.lorvavik.jx.libmiddle.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.parent.account.login.view.LoginActivity
import com.lorvavik.phone.app.TestBigApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// BigApp's start joins the jx log-out to the parent module's token-invalid listener.
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class MyActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop
     * closes.
     */
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun loggingOutFromTheSettingsLeavesForTheLogInScreen() {
        // The answer is set before start, so the first log-out request already finds it.
        server.answer(Urls.getInstance().URL_LOGOUT, """{"meta":{"ecode":0,"emsg":""}}""")
        val app = SignedInParent.start(server)
        // The mine tab's setting row opens it.
        val mine = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goSettingActivity(mine)
        val my = Robolectric.buildActivity(MyActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()

        my.findViewById<View>(R.id.ll_exit).performClick()
        // The exit confirmation appears as a popup, which is read from the application's shadow.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.exitLoginBtn).performClick()
        server.await(Urls.getInstance().URL_LOGOUT)
        var next: Intent? = null
        // nextStartedActivity consumes the intent it returns, so polling stops at the first
        // non-null result. The loop gives up after about 10 s.
        repeat(500) { if (next == null) { Thread.sleep(20); ShadowLooper.idleMainLooper(); next = shadowOf(my).nextStartedActivity } }

        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The parent module's log-out (with the push id) posts the passport log-out again: it cancels no account.
        server.awaitAsked(2)
        // The exact list also fails if any other request was made.
        assertEquals(listOf(Urls.getInstance().URL_LOGOUT, Urls.getInstance().URL_LOGOUT), server.asked)
    }
}
