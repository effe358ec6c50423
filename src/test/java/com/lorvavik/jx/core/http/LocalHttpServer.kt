/*
 * Runs a real HTTP server inside the test JVM so that app code sends its requests over a real
 * loopback socket. Every exchange is recorded before it is answered. The answer comes from a table
 * keyed by path, which tests fill through answer before the app calls. A path with no entry gets
 * 404 with an empty body. asked, bodies, awaitAsked and await read the recorded list while the
 * server thread may still be adding to it, and both waits keep running the Robolectric main looper
 * so callbacks the app posted there can run. close pauses and idles once more before it stops the
 * server.
 */
package com.lorvavik.jx.core.http

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

/**
 * Test helper: the JDK's HTTP server on a free port of the loopback. It keeps every request (path with query, body;
 * a gzip body is unpacked) and answers a path with what [answer] set for it, else 404.
 */
class LocalHttpServer : Closeable {

    class Recorded(val path: String, val body: String)

    /**
     * Keys are URI paths with their leading slash, such as "/a/b". The test thread writes entries
     * and the server thread reads them, hence the concurrent map.
     */
    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()
    /**
     * Copy-on-write lets the test thread iterate or map over the list while the handler thread
     * appends to it.
     */
    val requests = CopyOnWriteArrayList<Recorded>()

    /**
     * Port 0 lets the system choose a free port, and a backlog of 0 makes the JDK use its default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val raw = exchange.requestBody.readBytes()
            // Bodies starting with the gzip magic bytes 0x1f 0x8b are unpacked before recording.
            // The check needs at least three bytes.
            val gzip = raw.size > 2 && raw[0] == 0x1f.toByte() && raw[1] == 0x8b.toByte()
            val body = if (gzip) GZIPInputStream(raw.inputStream()).readBytes() else raw
            requests.add(Recorded(exchange.requestURI.toString(), String(body, Charsets.UTF_8)))
            // Lookup uses the path without its query, so a request to "/x?y=1" gets the answer set
            // for "/x".
            val (code, text) = answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = text.toByteArray(Charsets.UTF_8)
            // Under the HttpExchange contract, -1 means no body. A length of 0 would mean chunked
            // encoding instead, so an empty answer must send -1.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        /**
         * No executor is set, so handlers run on the thread that start creates, never on the test
         * thread.
         */
        start()
    }

    /** The base url, ending with "/". */
    val url: String get() = "http://localhost:${server.address.port}/"

    fun answer(path: String, code: Int, body: String) {
        // A second call for the same path replaces the earlier answer.
        answers[path] = code to body
    }

    /** Answers [path] (below [url]) with 200 and [json]. */
    fun answer(path: String, json: String) = answer("/$path", 200, json)

    /** The paths asked (below [url], without the query), in order. */
    val asked: List<String> get() = requests.map { it.path.substringBefore('?').removePrefix("/") }

    /** The last body sent to each path (below [url]). */
    val bodies: Map<String, String> get() = requests.associate { it.path.substringBefore('?').removePrefix("/") to it.body }

    /** Waits (up to 10 s) until [n] requests have come in, running the main looper meanwhile. */
    fun awaitAsked(n: Int) = repeat(500) {
        // 500 rounds of 20 ms is about 10 s. On timeout the function returns quietly, so the
        // assertions that follow are what fail.
        if (requests.size >= n) return
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first request whose path (without the query) ends with [pathEnd], waiting up to 10 seconds, running the main looper meanwhile. */
    fun await(pathEnd: String): Recorded? {
        // Counted, not timed: under Robolectric the app's packages see a paused clock.
        repeat(500) {
            // Matches by suffix on the query-free path, so "okayplus" matches "/log/okayplus?x=1".
            // The earliest matching request wins.
            requests.firstOrNull { it.path.substringBefore('?').endsWith(pathEnd) }?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Callers that apply !! to this result fail with a NullPointerException after roughly 10
        // s.
        return null
    }

    /** Lets answers still on their way reach this test's main looper first, not the next test's. */
    override fun close() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        // A delay of 0 gives exchanges that are still open no time to finish.
        server.stop(0)
    }
}
