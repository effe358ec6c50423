/*
 * A Robolectric test for binding a student account that has no parent yet, run against its own JDK
 * HttpServer instead of the shared local server. The answer helper registers a canned JSON reply
 * per path and records each request's body and path as it is served. The test sets the base URL to
 * the server's port, signs in a parent user, types the student's password and clicks bind. It then
 * polls until three requests have arrived and checks their order and the body of the last one.
 */
package com.lorvavik.jx.module.parent.activity

import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.jx.core.logprint.OkLogPrintManager
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText
import com.lorvavik.jx.libmiddle.config.Urls
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class BuyBoundAccountActivityTest {

    /**
     * Port 0 lets the system pick a free port, which is read back from server.address after start.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Synchronized, because handlers run on the server's threads while the test thread reads the
     * list.
     */
    private val asked = Collections.synchronizedList(mutableListOf<String>())

    private val bodies = Collections.synchronizedMap(mutableMapOf<String, String>())

    /**
     * createContext matches paths by prefix, so each canned reply serves any request that starts
     * with its path.
     */
    private fun answer(path: String, json: String) = server.createContext(path) { exchange ->
        val raw = exchange.requestBody
        // A gzip-encoded request body is unwrapped, so the stored body is always readable JSON
        // text.
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        bodies[path] = (if (gzip) GZIPInputStream(raw) else raw).bufferedReader().readText()
        // The body is stored before the path is added, so once the path shows up in asked, its
        // body is already in bodies.
        asked.add(path)
        val body = json.toByteArray()
        // The length is the byte count of the encoded JSON, not its character count, which matters
        // for the Chinese text in replies.
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun aStudentWithNoParentYetGoesOnToTheKeyAndIsBoundWithTheEncryptedPassword() {
        // Each path gets a leading slash because the URL constants are joined to a base that ends
        // in one.
        answer("/" + Urls.getInstance().URL_ISCHANGECHILD, """{"meta":{"ecode":0,"emsg":""},"data":{"result":1}}""")
        answer("/" + Urls.getInstance().URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        answer("/" + Urls.getInstance().URL_ADDCHILD,
            """{"meta":{"ecode":0,"emsg":""},"data":{"childid":"S1001","name":"小明"}}""")
        server.start()
        // The base is set only after start, since the port is unknown until the server is bound.
        Urls.BASE_URL = "http://127.0.0.1:${server.address.port}/"
        OkLogPrintManager.Init("", "logprint", RuntimeEnvironment.getApplication(), null)
        OkaySystem.getInstance().setLoginPhone("13800000000")
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "P1"; token = "t" })

        val intent = Intent(RuntimeEnvironment.getApplication(), BuyBoundAccountActivity::class.java)
            .putExtra("studentId", "S1001")
        val activity = Robolectric.buildActivity(BuyBoundAccountActivity::class.java, intent).setup().get()
        activity.findViewById<ClearEditTextWithText>(R.id.studentPassword).setText("secret")
        activity.findViewById<Button>(R.id.bindBtn).performClick()

        // This polls for up to 10 seconds, idling the main looper each round so that each reply
        // can trigger the next request; if the deadline passes, the order assertion below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (asked.size < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val addChild = "/" + Urls.getInstance().URL_ADDCHILD
        // The bind is sent only after the change check and the key fetch, in that order.
        assertEquals(listOf("/" + Urls.getInstance().URL_ISCHANGECHILD, "/" + Urls.getInstance().URL_ACCOUNT_LOGIN_KEY,
            addChild), asked.toList())
        val sent = JSONObject(bodies[addChild]!!)
        assertEquals("S1001", sent.getJSONObject("parme").getString("studentid"))
        // The student's id and password sit under "parme"; the password must differ from the typed
        // "secret".
        assertNotEquals("secret", sent.getJSONObject("parme").getString("studentpwd"))
    }
}
