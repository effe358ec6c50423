/*
 * Checks that two uploads started back to back through the `AliUploadManager` singleton each
 * report, to their own callback, the URL built from their own token. A loopback `HttpServer` on a
 * free port accepts every request with status 200, and reflection points the private
 * `OSS_ENDPOINT` at it; the `finally` block restores the endpoint and stops the server. Each
 * upload has its own tag, file and token `domainName`, so the URL says which token was used. A
 * polling loop idles the main looper until two URLs are reported or the attempts run out, and the
 * map of reported URLs is then compared whole.
 */
package com.lorvavik.sdk.smartstorage.manager

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest
import com.lorvavik.sdk.smartstorage.model.TokenBean
import com.lorvavik.sdk.smartstorage.provider.UploadProvider
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Uploads to the Aliyun store report to the caller that started them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AliUploadManagerTest {

    @Test
    fun twoUploadsStartedTogetherEachTellTheirOwnCallerTheirOwnAddress() {
        // The store takes every upload.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                exchange.requestBody.readBytes()
                // Reading the request body before replying lets the client finish sending; a
                // length of -1 means the reply has no body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        val app = RuntimeEnvironment.getApplication()
        // Set before `getInstance`, which is where the manager is first obtained.
        UploadProvider.context = app
        val manager = AliUploadManager.getInstance()
        val endpoint = AliUploadManager::class.java.getDeclaredField("OSS_ENDPOINT").apply { isAccessible = true }
        val storeHost = endpoint.get(manager)
        // Port 0 let the system choose a free port, and `server.address.port` gives the one
        // actually bound.
        endpoint.set(manager, "http://127.0.0.1:${server.address.port}")
        val told = mutableMapOf<String, MutableList<String>>()
        fun upload(name: String) {
            // A 16-byte zero-filled file is enough to upload.
            val file = File(app.cacheDir, "$name.jpg").apply { writeBytes(ByteArray(16)) }
            val request = OkayUploadRequest.Builder().withContext(app).addPath(file.path).tag(name)
                .addUploadCallback(object : UploadCallback<OSSCResult> {
                    override fun onStart(filePath: String?) {}
                    override fun onProgress(t: OSSCResult?, progress: Double) {}
                    override fun onSuccess(t: List<OSSCResult>) {
                        told.getOrPut(name) { mutableListOf() }.addAll(t.map { it.fileUrl })
                    }
                    override fun onFailure(t: List<OSSCResult>) {}
                    override fun onCancel() {}
                })
                .build()
            val token = Gson().fromJson("""{"token":"t","accessKeyId":"k","accessKeySecret":"s","bucket":"uploads","domainName":"$name.example"}""", TokenBean::class.java)
            manager.uploadFile(request, "${name}_1.jpg", token, 0, "")
        }

        try {
            // Both start before either store client is ready.
            upload("a")
            upload("b")
            // At most 500 rounds of 20 ms, about 10 s. Once two URLs are in, the remaining rounds
            // do nothing.
            repeat(500) {
                if (told.values.sumOf { it.size } < 2) {
                    Thread.sleep(20)
                    // Runs callbacks posted to the main looper, where `onSuccess` fills `told`.
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
        } finally {
            // Restores the singleton's endpoint so later users of the manager reach the original
            // host.
            endpoint.set(manager, storeHost)
            server.stop(0)
        }

        // Whole-map equality fails if either caller got the other's URL, an extra URL, or nothing.
        assertEquals(mapOf("a" to listOf("http://a.example/a_1.jpg"), "b" to listOf("http://b.example/b_1.jpg")), told)
    }
}
