/*
 * Tests the customer service screen and the chat it opens. openScreen stubs the assistant list,
 * signs in, reaches the screen through its router path from a bare activity, and checks that
 * exactly one request was made. The chat tests set a service account on OkayConstants, open the
 * chat from the online entry, type and send a text, and then read the conversation and the message
 * list. After each test the server is closed and the account is reset to null, so the shared
 * constant does not leak into the next test.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.helpdesk.easeui.app.activity.ChatActivity
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.constants.OkayConstants
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.ui.resouces.ui.list.ListItem1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class OkayCoustomerActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() {
        server.close()
        OkayConstants.getInstance().setEaseImnumber(null)
    }

    /**
     * The assistants text is spliced raw into the JSON array: "" gives an empty list, and one
     * object gives a single assistant.
     */
    private fun openScreen(assistants: String): OkayCoustomerActivity {
        val urls = Urls.getInstance()
        server.answer(urls.URL_ASSISTANTLIST, """{"meta":{"ecode":0,"emsg":""},"data":{"assistants":[$assistants]}}""")
        SignedInParent.start(server)
        // A plain started activity gives the router something to navigate from. The intent it
        // records is then used to build the real screen, so the route path itself is under test.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        OkRouter.getInstance().build("/parents/mine/okaycoustomeractivity").navigation(from)
        val activity = Robolectric.buildActivity(OkayCoustomerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        server.awaitAsked(1)
        // On opening, only the assistant list may be requested; any other request would fail this
        // equality check.
        assertEquals(listOf(urls.URL_ASSISTANTLIST), server.asked.toList())
        return activity
    }

    @Test
    fun theCustomerServiceScreenLoadsTheAssistantsAndDialsThePhoneLine() {
        val activity = openScreen("")
        val phone = activity.findViewById<ListItem1>(R.id.kefu_telephone)
        assertEquals("电话咨询", phone.findViewById<TextView>(R.id.title).text)
        // The click is sent to the item's first child rather than to the ListItem1 itself.
        phone.getChildAt(0).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Only the scheme is checked, so the dialled number can change without breaking the test.
        assertEquals("tel", (dial.data as Uri).scheme)
    }

    @Test
    fun theOnlineEntryOpensTheServiceChatThatSendsATypedMessage() {
        // The service account that the app's build config gives (not generated here).
        OkayConstants.getInstance().setEaseImnumber("kefu_1")
        val activity = openScreen("""{"emuid":"kefu_1","role":3,"assistantname":"小助手"}""")
        activity.findViewById<ListItem1>(R.id.online_coustomer).getChildAt(0).performClick()
        // The intent recorded by the click is used to build the chat, so it carries whatever
        // extras the online entry put on it.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("AI服务咨询", chat.titleView.text)

        chat.findViewById<EditText>(R.id.et_input).setText("请问怎么绑定孩子")
        chat.findViewById<TextView>(R.id.btn_send).performClick()
        // Idling the main looper lets the queued work for the send reach the conversation and the
        // list before they are read.
        ShadowLooper.idleMainLooper()
        // The conversation is looked up through OkayConstants.EASE_IMNUMBER, which the test
        // expects to match the account set at its start.
        val sent = ChatClient.getInstance().chatManager().getConversation(OkayConstants.EASE_IMNUMBER).allMessages.last()
        assertEquals("请问怎么绑定孩子", (sent.body() as EMTextMessageBody).message)
        // Position 0 holds the sent text, because this account's conversation has no earlier
        // messages in this run.
        val row = chat.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("请问怎么绑定孩子", row.findViewById<TextView>(R.id.content).text)
    }

    @Test
    fun aTextThatFailsToSendShowsItsFailureWhichOffersToResendIt() {
        // Another service account than the other test's, so each chat holds its own texts.
        OkayConstants.getInstance().setEaseImnumber("kefu_2")
        val activity = openScreen("""{"emuid":"kefu_2","role":3,"assistantname":"小助手"}""")
        activity.findViewById<ListItem1>(R.id.online_coustomer).getChildAt(0).performClick()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        chat.findViewById<EditText>(R.id.et_input).setText("你好")
        chat.findViewById<TextView>(R.id.btn_send).performClick()
        ShadowLooper.idleMainLooper()
        // The stand-in chat client fails every send.
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        // The failed text is taken as the last row, however many rows come before it.
        val rows = list.adapter!!.itemCount
        val status = list.findViewHolderForAdapterPosition(rows - 1)!!.itemView.findViewById<ImageView>(R.id.msg_status)
        // The status icon must be shown, laid out with a width and have a drawable, so a hidden or
        // blank icon fails the check.
        assertTrue(status.isShown && status.width > 0 && status.drawable != null)

        status.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tvRepeat).performClick()
        ShadowLooper.idleMainLooper()
        // Resending must not add a row, so the item count stays equal to the count taken before
        // the retry.
        assertEquals(rows, list.adapter!!.itemCount)
    }
}
