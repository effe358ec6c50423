package com.lorvavik.jx.libmiddle.common.web

import android.app.Activity
import android.widget.FrameLayout
import com.lorvavik.jx.core.widget.webview.base.OkayBaseWebView
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebActivityTest {

    @Test
    fun aScannedPageOpensInTheWebScreen() {
        SignedInParent.start()
        val scan = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityController.goScanMailActivity(scan, "http://localhost:1/page", "page", false)

        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()

        val page = web.findViewById<FrameLayout>(R.id.mFrameLayout).getChildAt(0) as OkayBaseWebView
        assertEquals("http://localhost:1/page", page.webView.url)
    }
}
