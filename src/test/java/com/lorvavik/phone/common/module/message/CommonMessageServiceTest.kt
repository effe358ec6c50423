/*
 * Calls the message module's CommonMessage service on a bare activity and reads the ChatImActivity
 * intent it starts, checking the IMExtra stored under "data". P2M.init runs first so that
 * serviceOf can resolve the service.
 */
package com.lorvavik.phone.common.module.message

import android.app.Activity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.im.api.manager.IMExtra
import com.lorvavik.phone.im.ui.activity.ChatImActivity
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class CommonMessageServiceTest {

    /**
     * The message module's service (as the AI service page calls it for a software consult) opens
     * the customer-service chat with the source and shop; with no student or parent logged in its
     * channel is "0".
     */
    @Test
    fun aConsultOpensTheChatWithItsSourceAndTheChannelOfNoRole() {
        P2M.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // "1" is expected back as the source and "C1-2024" as the shopId.
        P2M.serviceOf(CommonMessage::class.java).startChatImActivity(activity, "1", "C1-2024")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChatImActivity::class.java.name, started.component!!.className)
        // The cast fails the test if anything other than an IMExtra is stored under "data".
        val extra = started.getSerializableExtra("data") as IMExtra
        assertEquals("1", extra.source)
        assertEquals("C1-2024", extra.shopId)
        // No login is published in this test, so the channel is the one for no role.
        assertEquals("0", extra.channel)
    }
}
