/*
 * Checks the signed-in parent's main screen, ParentTabActivity, against a LocalHttpServer that
 * each test scripts with canned answers per path and that is closed after every test. Tabs are
 * chosen by tag through the bottom bar, and the tab's fragment view is found by the same tag.
 * Views are measured and laid out by hand so that size checks hold. openAiServiceTab waits for the
 * AI service tab's request to the server and idles the main looper before returning the screen and
 * the tab's root. A final test checks that a root given state views by initLayoutChangeAble can
 * still be garbage collected.
 */
package com.lorvavik.jx.module.parent.activity

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.hyphenate.helpdesk.easeui.app.activity.ChatActivity
import com.lorvavik.jx.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.exts.initLayoutChangeAble
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.common.widget.MineHeaderView
import com.lorvavik.jx.module.service.HardwareServiceActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.message.ui.activity.MessageCenterMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference

// BigApp's start hands the magic SDK its helpers (the AI-service tab's clicks go through them).
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ParentTabsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop
     * closes afterward.
     */
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    /** The signed-in parent's main screen on its AI service tab, once the tab has asked the server. */
    private fun openAiServiceTab(): Pair<ParentTabActivity, View> {
        // Starting the parent against this server sends the app's requests to it.
        SignedInParent.start(server)
        val tab = Robolectric.buildActivity(ParentTabActivity::class.java).setup().get()
        tab.offerBottomBar().getTabView("S").performClick()
        // Blocks until the tab has asked for its help list, so the loop below only has to let the
        // answers arrive.
        server.await("sapi/message/help/list")
        // Fifty rounds of a 20 ms sleep and looper idling, about a second, let the answers reach
        // the main thread and fill the views.
        repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        // Measured and laid out at 1080 by 1920 so the views found later have real sizes.
        return tab to tab.supportFragmentManager.findFragmentByTag("S")!!.requireView().apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    }

    /**
     * Collects the text of every TextView in the tree, depth first; other leaf views add nothing.
     */
    private fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())

    @Test
    fun theAiServiceAndMineTabsOpenAndFillFromTheServer() {
        // One X1 device in the answer; the device card's text must then include the model X1.
        server.answer("sapi/mall/goods/device_and_goods_list",
            """{"meta":{"ecode":0,"emsg":""},"data":{"deviceInfo":[{"deviceModel":"X1","sn":"SN1","deviceSign":"x1"}]}}""")
        val (tab, service) = openAiServiceTab()
        assertTrue(service.texts().contains("我的X1"))
        // The device card's 常见问题 leads to the hardware service.
        service.findViewById<TextView>(R.id.tv_problem).apply { assertEquals("常见问题", text.toString()) }.performClick()
        // The click's result is read from the next intent the tab started.
        assertEquals(HardwareServiceActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)

        // Switching to the MI tab and idling the looper lets the mine fragment fill its header.
        tab.offerBottomBar().getTabView("MI").performClick()
        ShadowLooper.idleMainLooper()
        val header = tab.supportFragmentManager.findFragmentByTag("MI")!!.requireView().findViewById<MineHeaderView>(R.id.mine_headview)
        // The header's name must be the signed-in parent's.
        assertEquals("王芳", header.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun theAiServiceTabsMessageIconOpensTheMessageCentre() {
        SignedInParent.start(server)
        val tab = Robolectric.buildActivity(ParentTabActivity::class.java).setup().get()
        tab.offerBottomBar().getTabView("S").performClick()
        ShadowLooper.idleMainLooper()
        // No answer is scripted and the tab is not waited on, so the message icon must be present
        // and sized without the server's data.
        val service = tab.supportFragmentManager.findFragmentByTag("S")!!.requireView().apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

        val icon = service.findViewById<View>(R.id.fl_message_icon_container)
        assertTrue(icon.width > 0 && icon.height > 0)
        icon.performClick()
        assertEquals(MessageCenterMainActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAccessorysConsultIconOpensTheServiceChat() {
        // The partList entry gives the tab an accessory row, whose consult icon is clicked below.
        server.answer("sapi/mall/goods/device_and_goods_list", """{"meta":{"ecode":0,"emsg":""},"data":{"deviceInfo":[{"deviceModel":"X1","sn":"SN1","deviceSign":"x1"}],
            "partList":[{"name":"笔","pic":"","id":"p1","url":"http://localhost:1/p"}]}}""")
        val (tab, service) = openAiServiceTab()

        val consult = service.findViewById<View>(R.id.iv_message_icon)
        assertTrue(consult.width > 0 && consult.height > 0)
        consult.performClick()
        // The consult icon starts the helpdesk ChatActivity.
        assertEquals(ChatActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }

    /** A page's root given its state views, as the AI service tab's is, is collected once nothing else holds it. */
    @Test
    fun aRootGivenItsStateViewsIsCollectedOnceDropped() {
        val app = RuntimeEnvironment.getApplication()
        // Made in a function of its own, so that no frame of this one still holds it.
        fun given() = WeakReference(FrameLayout(app).apply { addView(View(app)); initLayoutChangeAble(getChildAt(0), null, null, null) })
        val root = given()
        // Up to 100 rounds of System.gc and a 10 ms sleep, stopping once the root is gone; a root
        // still reachable from elsewhere would never clear.
        repeat(100) { if (root.get() != null) { System.gc(); Thread.sleep(10) } }
        assertNull(root.get())
    }
}
