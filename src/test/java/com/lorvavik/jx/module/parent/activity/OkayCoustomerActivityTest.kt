package com.lorvavik.jx.module.parent.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.controller.JumpActivityController
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.list.ListItem1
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
class OkayCoustomerActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun theCustomerServiceScreenLoadsTheAssistantsAndDialsThePhoneLine() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_ASSISTANTLIST, """{"meta":{"ecode":0,"emsg":""},"data":{"assistants":[]}}""")
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpActivityController.getInstance().goToCustomerActivity(from)
        val started = shadowOf(from).nextStartedActivity
        assertEquals(OkayCoustomerActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(OkayCoustomerActivity::class.java, started).setup().get()
        server.awaitAsked(1)
        assertEquals(listOf(urls.URL_ASSISTANTLIST), server.asked.toList())

        activity.findViewById<ListItem1>(R.id.kefu_telephone).getChildAt(0).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel", (dial.data as Uri).scheme)
    }
}
