/*
 * Relates a child through the web-page entry. The login-key and add-child endpoints are stubbed,
 * the child's account and password are typed, and the relate button is pressed. The test then
 * waits for the signed-in user's child list to grow.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.content.Intent
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentRelationChildActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aChildRelatedFromTheWebPageJoinsTheSignedInParentsChildren() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        // The add-child answer names the child "S4004", the same account typed below, so the child
        // can be found in the list.
        server.answer(urls.URL_ADDCHILD, """{"meta":{"ecode":0,"emsg":""},"data":{"childid":"S4004","name":"小红"}}""")
        SignedInParent.start(server)
        // The extras the web page's "relate a child" call hands over.
        val intent = Intent(RuntimeEnvironment.getApplication(), ParentRelationChildActivity::class.java)
            .putExtra("type", 1).putExtra("jump", 1).putExtra("jumpType", 1)
        val activity = Robolectric.buildActivity(ParentRelationChildActivity::class.java, intent).setup().get()
        activity.findViewById<TextField1>(R.id.tf_account).input.setText("S4004")
        activity.findViewById<TextField1>(R.id.tf_pwd).input.setText("kidpass")
        activity.findViewById<Button>(R.id.btn_relation).performClick()
        // Two requests are expected: the login key first, then the add-child call.
        server.awaitAsked(2)

        // The child list may be updated some time after the request arrives, so the test polls it
        // every 20 ms for up to five seconds instead of reading it once.
        val deadline = System.currentTimeMillis() + 5_000
        // The loop stops at two children; if the deadline passes first, the assertion below
        // reports the list as it stands.
        while (OkayUser.getInstance().childs.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The newly related child comes first and is the current one.
        assertEquals(listOf("S4004", "2"), OkayUser.getInstance().childs.map { it.childid })
    }
}
