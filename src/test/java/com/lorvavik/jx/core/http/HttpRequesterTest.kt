/*
 * Runs HttpRequester against a LocalHttpServer made for each test. onMain waits for asynchronous
 * replies on the main looper. The synchronous call is checked as soon as it returns, and the
 * cancel is awaited with a latch. The checks cover a non-2xx status reaching onFailed with the
 * code as message, a JSON body arriving as sent, cancel instead of failure, and how a GET builds
 * its query.
 */
package com.lorvavik.jx.core.http

import android.app.Application
import android.os.Looper
import com.lorvavik.jx.core.utils.AppContext
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpRequesterTest {

    private val server = LocalHttpServer()

    @Before
    fun start() {
        AppContext.setContext(RuntimeEnvironment.getApplication())
        // Points HttpRequester at this test's server, which stop closes afterwards.
        HttpRequester.init(server.url)
    }

    @After
    fun stop() = server.close()

    /** Runs the main looper until [get] gives a value (async results are posted there). */
    private fun <T> onMain(get: () -> T?): T? {
        // Tries up to 500 rounds of idling plus a 20 ms sleep, about ten seconds, before giving up
        // with null.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aStatusOtherThan2xxReachesOnFailedWithTheCodeAndTheJsonWentPacked() {
        var failed: Throwable? = null
        // No answer is set for api/x, so the server replies 404. That reaches onFailed as an
        // IllegalStateException whose message is the code.
        HttpRequester.post("api/x", JSONObject().put("a", 1), object : HttpRequester.RequestCallback {
            override fun onSuccess(body: JSONObject) {}
            override fun onFailed(e: Throwable) {
                failed = e
            }
        }, null)

        val e = onMain { failed }
        assertTrue(e is IllegalStateException)
        assertEquals("404", e!!.message)
        assertEquals("{\"a\":1}", server.await("api/x")!!.body)
    }

    @Test
    fun aSyncRequestAnswersOnTheCallersThreadBeforeItReturns() {
        server.answer("/api/s", 500, "")
        var failed: Throwable? = null
        HttpRequester.postSync("api/s", null, object : HttpRequester.RequestCallback {
            override fun onSuccess(body: JSONObject) {}
            override fun onFailed(e: Throwable) {
                failed = e
            }
        }, HttpRequester.CancelHandle())

        // failed is read with no looper run, so onFailed has to have been called before postSync
        // returned.
        assertEquals("500", failed?.message)
    }

    @Test
    fun aCancelledV2RequestReportsCancelAndNotAFailure() {
        val handle = HttpRequester.CancelHandle()
        val cancelled = CountDownLatch(1)
        var failed = false
        HttpRequester.postV2("api/y", null, object : HttpRequester.RequestCallbackV2 {
            override fun onSuccess(body: JSONObject) {}
            override fun onFailed(e: Throwable) {
                failed = true
            }
            override fun onCancel() = cancelled.countDown()
        }, handle)
        handle.cancel()

        // The latch works whichever thread reports the cancel. The main looper is idled afterwards
        // so that a failure posted there would still be caught.
        assertTrue(cancelled.await(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(failed)
    }

    @Test
    fun aGetLeavesOutEmptyParametersAndDeliversTheBodyAsText() {
        server.answer("/api/g", 200, "plain")
        var content: String? = null
        // A full URL is passed here. linkedMapOf keeps a, b, c in order, so dropping the empty b
        // leaves exactly a=1&c=3.
        HttpRequester.get(server.url + "api/g", linkedMapOf("a" to "1", "b" to "", "c" to "3"),
            object : HttpRequester.GetRequestCallback {
                override fun onSuccess(text: String) {
                    content = text
                }
                override fun onFailed(e: Throwable) {}
            }, null)

        assertEquals("plain", onMain { content })
        assertNotNull(server.requests.firstOrNull { it.path == "/api/g?a=1&c=3" })
    }
}
