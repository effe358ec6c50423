/*
 * A Robolectric test showing that the login screen's Flutter debug button starts
 * FlutterIPDelegatePage, and that with no proxy configured the page reports that none is set.
 */
package com.lorvavik.jx.module.parent.account.login.view

import android.app.Application
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.activity.FlutterIPDelegatePage
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlutterDelegateFromLoginTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun theLoginScreensDebugButtonShowsThatNoFlutterProxyIsSet() {
        SignedInParent.start(server)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The button only records the start, so the next started activity is read back and checked
        // by class name.
        login.findViewById<android.view.View>(R.id.flutterDelButton).performClick()
        val started = shadowOf(login).nextStartedActivity
        assertEquals(FlutterIPDelegatePage::class.java.name, started.component!!.className)

        // Building the page from the captured intent runs it exactly as the button would have
        // opened it.
        val page = Robolectric.buildActivity(FlutterIPDelegatePage::class.java, started).setup().get()
        assertEquals("未设置 Flutter 代理", page.findViewById<TextView>(R.id.tv_flutter_delegate).text.toString())
    }
}
