/*
 * Checks the assistant settings screen. After sign-in, a friend list holding one assistant is put
 * on OkayUser, and the screen is opened for that assistant's emid. The test reads the remark and
 * both switches. It then turns the pictures switch on and inspects the body sent to the
 * update-assistant endpoint.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.parent.widget.switchbutton.SwitchButton
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoreActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun theAssistantsSettingsShowItsRemarkAndMutesAndHidingItsPicturesIsSent() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_UPDATEASSISTANT, """{"meta":{"ecode":0,"emsg":""}}""")
        SignedInParent.start(server)
        // This is set after SignedInParent.start, so the sign-in step cannot replace it. The
        // screen finds this friend through the "em7" emid extra.
        OkayUser.getInstance().setMyfriend(listOf(OkayIMUserResponse.DataBean.FriendsBean().apply {
            emuid = "em7"; assistantid = "a7"; assistantname = "班级助手"; remark = "李老师"; permission = 1
        }))
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreActivity::class.java).putExtra("emid", "em7")
        val activity = Robolectric.buildActivity(MoreActivity::class.java, intent).setup().get()

        assertEquals("李老师", activity.findViewById<TextView>(R.id.tv_right).text.toString())
        // With permission = 1, the test expects the messages switch on and the pictures switch
        // off.
        assertTrue(activity.findViewById<SwitchButton>(R.id.message_sb).isChecked)
        val pictures = activity.findViewById<SwitchButton>(R.id.assistant_sb)
        assertFalse(pictures.isChecked)

        // Setting isChecked in code fires the change listener the same way a tap would, and that
        // listener sends the update.
        pictures.isChecked = true
        server.awaitAsked(1)

        val sent = JSONObject(server.bodies[urls.URL_UPDATEASSISTANT]!!)
        assertEquals("a7", sent.getString("assistantid"))
        // The body carries both flags. The test pins 1 for the checked messages switch and 2 for
        // the pictures switch just turned on.
        assertEquals(1, sent.getInt("isshieldmsg"))
        assertEquals(2, sent.getInt("isshieldcircle"))
    }
}
