/*
 * Calls MessageCenterMainActivity.handleFlutterInvoke directly with a MethodCall built in the test
 * and checks which native screen it starts. The channel's messenger overrides nothing and the
 * result ignores success, so nothing flows back; only the intent the activity recorded is
 * inspected.
 */
package com.lorvavik.phone.common.module.message

import android.app.Application
import com.lorvavik.phone.common.module.message.ui.activity.MessageCenterDetailActivity
import com.lorvavik.phone.common.module.message.ui.activity.MessageCenterMainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageCenterMainActivityTest {

    /**
     * The channel is only passed through to the handler and never carries a message here.
     */
    private val channel = MethodChannel(object : BinaryMessenger {}, "test")

    /**
     * Only success is overridden; the handler's reply is not checked.
     */
    private val ignored = object : MethodChannel.Result {
        override fun success(result: Any?) {}
    }

    /** A notice of the message center page opens the detail list of its message type. */
    @Test
    fun aNoticeOpensTheDetailOfItsMessageType() {
        val activity = Robolectric.buildActivity(MessageCenterMainActivity::class.java).setup().get()

        // pageUrl "noticedetail" selects the detail screen; msgType goes in as the Int 3.
        val handled = activity.handleFlutterInvoke(
            "messagecentermain", activity,
            MethodCall("launchAndroidNative", mapOf("pageUrl" to "noticedetail", "msgType" to 3, "msgName" to "作业通知")),
            ignored, channel
        )

        // true means this handler took the call.
        assertTrue(handled)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MessageCenterDetailActivity::class.java.name, started.component!!.className)
        // msgType went in as the Int 3 and arrives as the string "3", so the handler converts it
        // before putting it in the intent.
        assertEquals("3", started.getStringExtra("msgType"))
        assertEquals("作业通知", started.getStringExtra("msgName"))
    }

    /** Only the notice page is opened natively; another page name opens nothing. */
    @Test
    fun anotherPageNameOpensNothing() {
        val activity = Robolectric.buildActivity(MessageCenterMainActivity::class.java).setup().get()

        activity.handleFlutterInvoke(
            "messagecentermain", activity,
            MethodCall("launchAndroidNative", mapOf("pageUrl" to "other", "msgType" to 3)),
            ignored, channel
        )

        // null means no intent was recorded at all; the handler's return value is not checked
        // here.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
