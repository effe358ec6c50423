package com.lorvavik.lib.im

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lorvavik.jx.libmiddle.message.IMClientUtil
import com.lorvavik.photopicker.bean.PickerImageItem
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A page's request through JSBridge and its scene to the IM service (a local HTTP server here),
 * and the answer handed back to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JSBridgeTest {

    private lateinit var server: HttpServer
    /**
     * The body the server sends next; each test sets it before asking.
     */
    private var answer = ""
    /**
     * Stays null until a request reaches the server, so the assertion's `!!` fails if none was
     * made.
     */
    private var requestedQuery: String? = null
    private var tokenInvalidated = false

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext(IMClient.FETCH_USER_INFO) { exchange ->
            requestedQuery = exchange.requestURI.query
            val bytes = answer.toByteArray()
            // The content length is the byte count of the UTF-8 encoded answer, not its character
            // count.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Set after start(), because only then is the chosen port known.
        IMClient.BASE_URL = "http://localhost:${server.address.port}"
        IMClient.workDirectory = RuntimeEnvironment.getApplication().filesDir.absolutePath
        // "1001" is the value the first test later expects as uid in the user-info query.
        IMClient.createScene("im", "1001", object : IMClient.DefaultIMHandler() {
            override fun handleTokenInvalidate() {
                tokenInvalidated = true
            }
        })
    }

    @After
    fun tearDown() {
        IMClient.destroy()
        server.stop(0)
    }

    /** Posts the page's message and returns the reply handed back to the page. */
    private fun ask(message: String): JSONObject {
        val webView = WebView(RuntimeEnvironment.getApplication())
        val bridge = JSBridge("im", webView)
        bridge.postMessage(message)
        var url: String? = null
        // A send runs on a thread of its own; the reply is posted to the main looper.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            url = shadowOf(webView).lastLoadedUrl
            if (url != null) break
            Thread.sleep(20)
        }
        val prefix = "javascript:JSBridge.receiveMessage("
        // The loaded URL doubles as the failure message; url!! throws if nothing was loaded within
        // the polling.
        assertTrue(url, url!!.startsWith(prefix))
        // Strips the prefix and the trailing ')': "javascript:JSBridge.receiveMessage({...})"
        // leaves "{...}".
        return JSONObject(url.substring(prefix.length, url.length - 1))
    }

    /**
     * callbackId 7 is expected back unchanged in every user-info reply.
     */
    private fun askUserInfo() = ask("""{"type":"GET","callbackId":7,"data":{"category":"userInfo"}}""")

    @Test
    fun userInfoRequestIsAnsweredWithTheServiceData() {
        answer = """{"meta":{"ecode":0,"emsg":""},"data":{"name":"Li Lei","role":1}}"""

        val reply = askUserInfo()

        assertEquals(0, reply.getInt("code"))
        assertEquals(7, reply.getInt("callbackId"))
        assertEquals("GET", reply.getString("type"))
        assertEquals("Li Lei", reply.getJSONObject("data").getString("name"))
        assertTrue(requestedQuery, requestedQuery!!.contains("uid=1001"))
    }

    @Test
    fun expiredTokenFailsTheRequestAndTellsTheHandler() {
        // The test expects service ecode 40003 to give page code 1087 and to call
        // handleTokenInvalidate.
        answer = """{"meta":{"ecode":40003,"emsg":"token expired"}}"""

        val reply = askUserInfo()

        assertEquals(1087, reply.getInt("code"))
        assertEquals(7, reply.getInt("callbackId"))
        assertTrue(tokenInvalidated)
    }

    @Test
    fun messageToAUserWhileOfflineIsReportedAsNotSent() {
        // No IM connection is opened in this test; a send to a user then is expected to return
        // code 1098, with callbackId 9 echoed.
        val reply = ask(
            """{"type":"MISET","callbackId":9,"data":{"category":"send","type":"USER","toAccount":"2002",""" +
                """"message":{"msgType":"TEXT","payload":{"text":"hello"}}}}"""
        )

        assertEquals(1098, reply.getInt("code"))
        assertEquals(9, reply.getInt("callbackId"))
    }

    @Test
    fun aMessageThatIsNotJsonIsAnsweredAsFailed() {
        // A message that is not JSON is expected to return code 1001; no callbackId is checked,
        // since the message has none.
        val reply = ask("hello")

        assertEquals(1001, reply.getInt("code"))
    }

    @Test
    fun sendRequestWithoutItsAccountIsReportedAsFailed() {
        // Omitting toAccount is also expected to return 1001, with callbackId 9 still echoed.
        val reply = ask(
            """{"type":"MISET","callbackId":9,"data":{"category":"send","type":"USER",""" +
                """"message":{"msgType":"TEXT","payload":{"text":"hello"}}}}"""
        )

        assertEquals(1001, reply.getInt("code"))
        assertEquals(9, reply.getInt("callbackId"))
    }

    /** The page's http://localhost address serves the photo picked for it, and no other file of the app. */
    @Test
    fun theLocalAddressServesOnlyAFileHandedToThePage() {
        val app = RuntimeEnvironment.getApplication()
        val webView = WebView(app)
        IMClientUtil.initDeepLearningMsgList(webView)
        // Fetches the object that initDeepLearningMsgList registered under JS_BRIDGE_NAME, so the
        // closure below talks to the page's own bridge.
        val bridge = shadowOf(webView).getJavascriptInterface(IMClientUtil.JS_BRIDGE_NAME) as JSBridge
        val photo = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val notes = File(app.filesDir, "notes.txt").apply { writeText("notes") }
        // Running the closure with one picked item makes the photo the file handed to the page;
        // notes.txt is never handed over.
        JSBridgeTakePhotoGetImagesClosure1x1(JSBridgeTakePhotoClosure(bridge, JSONObject(), JSONArray()),
            listOf(PickerImageItem().apply { path = photo.absolutePath })).run()
        fun load(file: File) = shadowOf(webView).webViewClient.shouldInterceptRequest(webView,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, method, _ ->
                if (method.name == "getUrl") Uri.parse("http://localhost${file.absolutePath}") else null
            } as WebResourceRequest)

        assertArrayEquals(byteArrayOf(1, 2, 3), load(photo)!!.data.readBytes())
        // The same address form for a file not handed to the page must give no response.
        assertNull(load(notes))
    }
}
