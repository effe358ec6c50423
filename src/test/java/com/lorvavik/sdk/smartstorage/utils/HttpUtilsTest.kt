/*
 * Registers UploadProvider under its authority, has a LocalHttpServer answer the batch unique id
 * path with a success meta and no data, and calls HttpUtils.getFileKey with a listener that
 * records the error code. Once the server has seen the request, the test sleeps and idles the main
 * looper in a bounded loop until onFailure runs. The recorded error code must be 1004.
 */
package com.lorvavik.sdk.smartstorage.utils

import android.app.Application
import android.os.Looper
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.sdk.smartstorage.callback.HttpRequestListener
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest
import com.lorvavik.sdk.smartstorage.provider.UploadProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A file-id answer that says success but carries no data fails the request instead of crashing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpUtilsTest {

    @Test
    fun aFileKeyAnswerWithoutDataFailsTheRequest() = LocalHttpServer().use { server ->
        Robolectric.setupContentProvider(UploadProvider::class.java, "com.lorvavik.jx.smartstorage.uploadprovider")
        // ecode 0 with no data field is the case under test.
        server.answer("file/getBatchUniqueId", """{"meta":{"ecode":0}}""")
        val request = OkayUploadRequest.Builder()
            .withContext(RuntimeEnvironment.getApplication())
            .baseUrl(server.url)
            .addPath("/sdcard/x.png")
            .build()
        var failedWith: Int? = null

        HttpUtils.getFileKey(request, object : HttpRequestListener {
            override fun onSuccess(result: String) {}
            override fun onFailure(error: String, errorCode: Int) {
                failedWith = errorCode
            }
        })
        // Waits for the request to reach the server before idling starts, so the wait below only
        // has to cover the handling of the answer.
        server.await("file/getBatchUniqueId")
        // Up to 500 rounds of 20 ms, about ten seconds; once the failure is recorded the remaining
        // rounds do nothing.
        repeat(500) {
            if (failedWith == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertEquals(1004, failedWith)
    }
}
