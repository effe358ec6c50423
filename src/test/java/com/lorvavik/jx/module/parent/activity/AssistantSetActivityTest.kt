/*
 * A Robolectric test for the assistant settings list in its muted-messages mode. One assistant is
 * put into the user's friend list, the screen is opened with type 1, and its name must show.
 * Toggling its switch must send an update naming that assistant with messages muted and pictures
 * left visible.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistantSetActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun theMutedMessagesListShowsTheAssistantsAndMutingOneIsSent() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_UPDATEASSISTANT, """{"meta":{"ecode":0,"emsg":""}}""")
        SignedInParent.start(server)
        // The friend list is set before the activity is built, since the screen reads it when it
        // opens.
        OkayUser.getInstance().setMyfriend(listOf(OkayIMUserResponse.DataBean.FriendsBean().apply {
            emuid = "em8"; assistantid = "a8"; assistantname = "班级助手"; role = 4; permission = 0
        }))
        // Type 1 lists whose messages are muted, type 2 whose pictures are hidden.
        val intent = Intent(RuntimeEnvironment.getApplication(), AssistantSetActivity::class.java).putExtra("type", 1)
        val activity = Robolectric.buildActivity(AssistantSetActivity::class.java, intent).setup().get()
        // Idling the main looper lets the list bind its row before the name is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("班级助手", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        // The switch is clicked once, starting from the friend's permission of 0.
        activity.findViewById<SwitchButton>(R.id.set_sb).performClick()
        server.awaitAsked(1)

        val sent = JSONObject(server.bodies[urls.URL_UPDATEASSISTANT]!!)
        assertEquals("a8", sent.getString("assistantid"))
        // Because type 1 is the muted-messages list, the toggle sets isshieldmsg to 1 and leaves
        // isshieldcircle at 0.
        assertEquals(1, sent.getInt("isshieldmsg"))
        assertEquals(0, sent.getInt("isshieldcircle"))
    }
}
