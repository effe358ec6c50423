/*
 * Uploads one byte array through IdcUploadManager to a JDK HttpServer on the loopback address; the
 * server declares a 100-byte body, writes one byte and closes the connection. The request comes
 * from OkayUploadRequest.Builder with its base url set to that server and a callback that records
 * only failures. The test then sleeps and idles the main looper in a bounded loop until a failure
 * arrives, and expects exactly one OSSCResult. The server is stopped in finally even if the upload
 * throws.
 */
package com.lorvavik.sdk.smartstorage.manager

import android.app.Application
import android.os.Looper
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * An upload whose answer is cut off while it is read is reported as failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdcUploadManagerTest {

    @Test
    fun anAnswerCutOffWhileItIsReadFailsTheUpload() {
        // The server promises 100 bytes, sends one and closes the connection.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                exchange.requestBody.readBytes()
                // The headers promise 100 bytes but only one is written before close, so the
                // client's read ends early.
                exchange.sendResponseHeaders(200, 100)
                exchange.responseBody.write("{".toByteArray())
                exchange.responseBody.flush()
                exchange.close()
            }
            start()
        }
        val failures = mutableListOf<OSSCResult>()
        val request = OkayUploadRequest.Builder()
            .withContext(RuntimeEnvironment.getApplication())
            .baseUrl("http://localhost:${server.address.port}/")
            .addData("picture".toByteArray())
            .addUploadCallback(object : UploadCallback<OSSCResult> {
                override fun onStart(filePath: String?) {}
                override fun onProgress(t: OSSCResult?, progress: Double) {}
                override fun onSuccess(t: List<OSSCResult>) {}
                override fun onFailure(t: List<OSSCResult>) {
                    failures.addAll(t)
                }
                override fun onCancel() {}
            })
            .build()

        try {
            IdcUploadManager.getInstance().uploadFile(request, "img_key")
            // Up to 500 rounds of 20 ms, about ten seconds; repeat cannot break, so once a failure
            // is recorded the remaining rounds do nothing.
            repeat(500) {
                if (failures.isEmpty()) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
        } finally {
            server.stop(0)
        }

        // Exactly one: a second failure callback for the same upload would also fail this check.
        assertEquals(1, failures.size)
    }
}
