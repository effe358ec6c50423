/*
 * Opens an assistant's chat through DispenseActivityController and builds ChatActivity from the
 * recorded intent. It checks that the activity hosts a ChatFragment, titles a user outside the
 * friend list as a new assistant, and finishes when the title bar's back button is clicked.
 */
package com.lorvavik.jx.libmiddle.emhelper

import android.app.Activity
import android.widget.TextView
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController
import com.lorvavik.jx.libmiddle.emhelper.ui.ChatActivity
import com.lorvavik.jx.libmiddle.emhelper.ui.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatActivityTest {

    @Test
    fun anAssistantsChatOpensWithTheChatInItUnderItsTitleBar() {
        SignedInParent.start()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // em-9 belongs to no friend, and that is what leads to the new-assistant title.
        DispenseActivityController.goChatActivity(list, "em-9", 4, "assistant")

        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()

        assertTrue(chat.supportFragmentManager.findFragmentById(R.id.container) is ChatFragment)
        // Not in the friend list: the chat is titled as a new assistant.
        assertEquals("新助手", chat.toChatUsername)
        // The title bar shows the same name as toChatUsername.
        assertEquals("新助手", chat.findViewById<TextView>(R.id.tv_childtitlebar_title).text)
        // The left title bar button finishes the activity.
        chat.findViewById<android.view.View>(R.id.btn_childtitlebar_left).performClick()
        assertTrue(chat.isFinishing)
    }
}
