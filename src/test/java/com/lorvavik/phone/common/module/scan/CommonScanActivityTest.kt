/*
 * Opens the scan screen through the CommonScan service and feeds it results directly: first none,
 * then a question code. A null result must toast 无法识别二维码 and leave discernProblemResult empty. A
 * code is looked up at the getContentByCode endpoint, answered here by an OkHttp interceptor, and
 * the content it returns is published as discernProblemResult. Camera permission is granted before
 * the screen is built.
 */
package com.lorvavik.phone.common.module.scan

import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.scan.R
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.p2m.core.P2M
import com.lorvavik.phone.common.api.okayhttp.OkayHttpPlugins
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class CommonScanActivityTest {

    /**
     * The modules are started as BigApp starts them once the protocol is agreed (the rest of that
     * start waits for the account module); the scan service then opens the scan screen.
     */
    @Test
    fun theScanServiceOpensTheScanScreenAndAQuestionCodeIsLookedUp() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        // Granted before the scan screen is set up, since it starts from the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        P2M.serviceOf(CommonScan::class.java).openCommonScanActivity(host, "bind")

        val started = shadowOf(host).nextStartedActivity
        assertEquals(CommonScanActivity::class.java.name, started.component!!.className)
        val scan = Robolectric.buildActivity(CommonScanActivity::class.java, started).setup().get()
        // The title text shows the scan layout was inflated.
        assertEquals("扫一扫", scan.findViewById<TextView>(R.id.title).text.toString())

        // null is the result for a scan that decoded nothing.
        scan.handleResult(null)
        ShadowLooper.idleMainLooper()

        // The toast carries its own view; !! fails the test if it has none.
        val toastText = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.lorvavik.phone.common.widgets.R.id.text)
        assertEquals("无法识别二维码", toastText.text.toString())
        // A failed scan publishes nothing, which also lets the poll below wait for a non-null
        // value.
        assertNull(P2M.eventOf(CommonScan::class.java).discernProblemResult.value)

        // Any other code is a question's unique code: what the server finds for it goes out.
        val asked = ArrayList<String>()
        // Added after the null case, so only the code lookup meets it; every other path passes
        // through to chain.proceed.
        OkayHttpPlugins.getPlugins().addInterceptor(Interceptor { chain ->
            if (!chain.request().url.encodedPath.endsWith("getContentByCode")) return@Interceptor chain.proceed(chain.request())
            // The path is recorded so the assert can check which endpoint was asked.
            asked.add(chain.request().url.encodedPath)
            // Answers the lookup with a 200 without touching the network; data.content is itself a
            // JSON string.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body("""{"code":0,"data":{"content":"{\"url\":\"https://q.test/1\"}"}}""".toResponseBody("application/json".toMediaType()))
                .build()
        })
        // "Q-1001" is handled as a question's code and triggers the lookup.
        scan.handleResult("Q-1001")
        val deadline = System.currentTimeMillis() + 10_000
        // The lookup answer arrives off the main thread, so the loop idles the main looper every
        // 20 ms until a value is published or 10 s pass.
        while (P2M.eventOf(CommonScan::class.java).discernProblemResult.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(asked.any { it.endsWith("magicMirror/getContentByCode") })
        // The content string is published unchanged, not parsed into its url.
        assertEquals("{\"url\":\"https://q.test/1\"}", P2M.eventOf(CommonScan::class.java).discernProblemResult.value)
    }
}
