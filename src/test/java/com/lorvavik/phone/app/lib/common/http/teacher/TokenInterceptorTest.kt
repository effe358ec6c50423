/*
 * Serves a JSON body carrying code 310007 from a one-off JDK server. It sends one request through
 * an OkHttpClient that has TokenInterceptor, and records every flag the TokenExpiredCallback
 * receives. The callback returns the response it is given, so the call completes normally. The
 * server is stopped in finally even if the call throws.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A JSON answer carrying the teacher server's token-expired code reaches the expiry callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenInterceptorTest {

    @Test
    fun anExpiredTokenAnswerIsReported() {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/classes") { exchange ->
            val answer = """{"code":310007,"message":"token expired"}""".toByteArray()
            // The answer has status 200, so the expiry can only be found by reading the JSON body,
            // which is why the content type is declared.
            exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        val reported = mutableListOf<Boolean>()
        try {
            val client = OkHttpClient.Builder()
                .addInterceptor(TokenInterceptor(object : TokenExpiredCallback {
                    override fun proceed(isAccountDisplacement: Boolean, response: Response): Response {
                        reported.add(isAccountDisplacement)
                        return response
                    }
                }))
                .build()
            client.newCall(Request.Builder().url("http://localhost:${server.address.port}/classes").build())
                .execute().close()
        } finally {
            server.stop(0)
        }

        // Exactly one report with false: the callback ran once, and not as an account
        // displacement.
        assertEquals(listOf(false), reported)
    }
}
