package com.lorvavik.jx.core.http

import com.sun.net.httpserver.HttpServer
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

    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()
    val requests = CopyOnWriteArrayList<Recorded>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val raw = exchange.requestBody.readBytes()
            val gzip = raw.size > 2 && raw[0] == 0x1f.toByte() && raw[1] == 0x8b.toByte()
            val body = if (gzip) GZIPInputStream(raw.inputStream()).readBytes() else raw
            requests.add(Recorded(exchange.requestURI.toString(), String(body, Charsets.UTF_8)))
            val (code, text) = answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = text.toByteArray(Charsets.UTF_8)
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /** The base url, ending with "/". */
    val url: String get() = "http://localhost:${server.address.port}/"

    fun answer(path: String, code: Int, body: String) {
        answers[path] = code to body
    }

    /** The first request whose path (without the query) ends with [pathEnd], waiting up to 10 seconds. */
    fun await(pathEnd: String): Recorded? {
        // Counted, not timed: under Robolectric the app's packages see a paused clock.
        repeat(500) {
            requests.firstOrNull { it.path.substringBefore('?').endsWith(pathEnd) }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    override fun close() = server.stop(0)
}
