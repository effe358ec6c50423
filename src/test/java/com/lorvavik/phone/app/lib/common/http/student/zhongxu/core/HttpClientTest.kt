/*
 * Starts a JDK HttpServer on a free localhost port before each test and stops it after. Its /echo
 * handler writes back the request method, the raw query and the first token header. The test
 * drives HttpClient's builder chain against it and checks the status and body.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpClientTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        // A backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/echo") { exchange ->
            val answer = "${exchange.requestMethod} ${exchange.requestURI.rawQuery} ${exchange.requestHeaders.getFirst("token")}"
                .toByteArray()
            // The exact byte length is declared, so the answer goes out with a fixed
            // Content-Length. Closing the body stream through use ends the exchange.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun getSendsHeaderAndEncodedParamsAndGivesTheAnswer() {
        HttpClient.initClient(HttpClientInitConfig())
        val response = HttpClient.url("http://localhost:${server.address.port}/echo")
            .header(HttpStringMap().apply { put("token", "t1") })
            .get()
            .params(HttpStringMap().apply { put("name", "a b") })
            .doRequest()

        assertEquals(200, response.code)
        // The space in "a b" arrives as '+' in the raw query, so the params were form-encoded into
        // the URL. The token header arrives unchanged.
        assertEquals("GET name=a+b t1", response.bodyString)
    }
}
