/*
 * Checks linking a child by account. From the relation screen, the account link must start
 * RepeatChildActivity. Pressing relate with an account and password must then request the login
 * key first and add-child second. The add-child body must carry the account and a password
 * different from the plain text typed.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepeatChildActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun linkingAChildByAccountSendsTheAccountWithTheEncryptedPassword() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        // The add-child answer is an error, so the test judges only the requests, not a success
        // path.
        server.answer(urls.URL_ADDCHILD, """{"meta":{"ecode":1,"emsg":"账号或密码不正确"}}""")
        SignedInParent.start(server)
        val relate = Robolectric.buildActivity(RelationChildActivity::class.java).setup().get()
        relate.findViewById<android.view.View>(R.id.tv_acc_relation).performClick()
        val started = shadowOf(relate).nextStartedActivity
        assertEquals(RepeatChildActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(RepeatChildActivity::class.java, started).setup().get()
        activity.findViewById<TextField1>(R.id.studentAccount_parent).input.setText("S2002")
        activity.findViewById<TextField1>(R.id.studentPassword_parent).input.setText("kidpass")
        SignedInParent.tapLater()
        activity.findViewById<Button>(R.id.btn_relation).performClick()
        server.awaitAsked(2)

        // The key request must come first; the list in any other order fails this check.
        assertEquals(listOf(urls.URL_ACCOUNT_LOGIN_KEY, urls.URL_ADDCHILD), server.asked.toList())
        // The account and password fields sit under "parme" in the body, not at its top level.
        val sent = JSONObject(server.bodies[urls.URL_ADDCHILD]!!).getJSONObject("parme")
        assertEquals("S2002", sent.getString("studentid"))
        // The check only requires the sent password to differ from the typed one; how it was
        // encrypted is not checked.
        assertNotEquals("kidpass", sent.getString("studentpwd"))
    }
}
