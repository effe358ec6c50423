/*
 * Runs the chat complaint flow end to end against a JDK HttpServer on a free local port, which
 * records each request's path and JSON body and answers every request with ecode 0. start points
 * the current host type at that server and publishes a logged-in parent with uid 7 before any
 * screen is built; stop shuts the server and clears the login. The test moves from screen to
 * screen by building each activity from the intent the previous one recorded, then polls until the
 * form finishes.
 */
package com.lorvavik.phone.common.module.message

import com.lorvavik.phone.common.module.main.forgetLogIn
import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.message.ui.activity.IMComplaintSelectorActivity
import com.lorvavik.phone.common.module.message.ui.activity.IMComplaintSubmitActivity
import com.lorvavik.phone.common.widgets.skin.list.ListItem2
import com.lorvavik.phone.im.api.IMApi
import com.p2m.core.P2M
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class IMComplaintFlowTest {

    private lateinit var server: HttpServer
    /**
     * Filled on the server's handler thread and read on the test thread once the form has
     * finished.
     */
    private val asked = ArrayList<Pair<String, JSONObject>>()

    @Before
    fun start() {
        // Port 0 takes any free port; the real port is read back from server.address when the host
        // is set.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // One context on "/" catches every path; each body must be JSON, otherwise JSONObject
        // throws inside the handler.
        server.createContext("/") { exchange ->
            // The HTTP library gzips request bodies.
            val body = exchange.requestBody.let {
                if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(it) else it
            }
            asked.add(exchange.requestURI.path to JSONObject(body.reader().readText()))
            // Every path gets the same success answer, whatever was asked.
            val answer = """{"meta":{"ecode":0}}""".toByteArray()
            // The length is the exact byte count, so the client can read the answer without
            // waiting for the connection to close.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()

        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        // The host is set before any request is made; !! fails the test if no host type is
        // current.
        HostConfig.setHost(HostSetting.getCurrentHostType()!!, "http://localhost:${server.address.port}/")
        // userInfo is published before loginStatus, so observers of the status already find the
        // parent's uid 7.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = UserInfo.Parent(7L, "token", Entrance.LOGIN)
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.PARENT
    }

    @After
    fun stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0)
        // The modules outlive a test class: the parent logs out again.
        forgetLogIn()
    }

    /**
     * The chat's complaint opens the reason list; a reason leads to the form, whose submit sends
     * the complaint with its parties and reason, and closes the form and the list once accepted.
     */
    @Test
    fun aComplaintGoesFromTheReasonListThroughTheFormToTheServer() {
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        // "7" and "300" here come back in the request as complainerId and beComplainerId.
        IMApi.jumpIMComplaint(chat, "家长", "7", "客服小欧", "300")

        // The jump only records an intent; building from it creates the reason list.
        val selector = Robolectric.buildActivity(IMComplaintSelectorActivity::class.java, shadowOf(chat).nextStartedActivity)
            .setup().get()
        val reasons = selector.findViewById<LinearLayout>(R.id.ll_reason_container)
        ((reasons.getChildAt(0) as ViewGroup).getChildAt(0)).performClick()

        // The form is started for a result, which is how the selector later learns that the
        // complaint was accepted.
        val toForm = shadowOf(selector).nextStartedActivityForResult
        val form = Robolectric.buildActivity(IMComplaintSubmitActivity::class.java, toForm.intent).setup().get()
        assertEquals("服务态度差", form.findViewById<ListItem2>(R.id.li_reason).getRightText())
        assertEquals("客服小欧", form.findViewById<ListItem2>(R.id.li_be_complainer).getRightText())

        form.findViewById<EditText>(R.id.et_content).setText("一直不回复")
        form.findViewById<android.view.View>(R.id.btn_submit).performClick()
        // The submit answer arrives off the main thread, so the loop idles the main looper every
        // 20 ms until the form finishes or 10 s pass; on timeout the assert below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (!form.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The parent's gateway takes the complaint.
        val sent = asked.single { it.first == "/plus-okay-middle/sapi/message/complain/submit" }.second
        assertEquals("客服小欧", sent.getString("beComplainer"))
        assertEquals("300", sent.getString("beComplainerId"))
        assertEquals("7", sent.getString("complainerId"))
        assertEquals("1", sent.getString("comTypeId"))
        assertEquals("一直不回复", sent.getString("comContent"))

        // Handing the form's RESULT_OK back to the selector makes the selector finish too.
        shadowOf(selector).receiveResult(toForm.intent, Activity.RESULT_OK, null)
        assertTrue(selector.isFinishing)
    }
}
