package com.lorvavik.phone.common.module.scan

import android.Manifest
import android.app.Activity
import com.lorvavik.phone.app.BigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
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
@Config(application = BigApp::class)
class CommonScanActivityTest {

    private lateinit var scan: CommonScanActivity

    /** Agreeing to the protocol starts the modules; the scan service then opens the scan screen. */
    @Before
    fun openTheScanScreenThroughTheScanService() {
        ProtocolCache.firstAgreedArchive.value = true
        ProtocolCache.hasUpdateArchive.value = false
        ShadowLooper.idleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        P2M.serviceOf(CommonScan::class.java).openCommonScanActivity(host, "bind")

        val started = shadowOf(host).nextStartedActivity
        assertEquals(CommonScanActivity::class.java.name, started.component!!.className)
        scan = Robolectric.buildActivity(CommonScanActivity::class.java, started).setup().get()
    }

    @Test
    fun aChildInfoCodeIsSentToBeConfirmedWithItsSecret() {
        scan.handleResult("https://example.invalid/bind?okayapp_bind_child_info=SECRET42")
        ShadowLooper.idleMainLooper()

        val event = P2M.eventOf(CommonScan::class.java).p_confirmBindInfoEvent.value!!
        assertEquals("SECRET42", event.secretStr)
        assertEquals("bind", event.action)
        assertSame(scan, event.activity)
    }

    @Test
    fun anUnknownCodeIsReportedAsUnreadable() {
        scan.handleResult("just some text")
        ShadowLooper.idleMainLooper()

        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast())
        assertEquals("无法识别二维码", P2M.eventOf(CommonScan::class.java).discernProblemResult.value)
    }
}
