package com.lorvavik.jx.module.service

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoftwareServiceActivityTest {

    @Test
    fun theSoftwareServicesOfTheDeviceThatTheServicePageNamesAreAskedFor() {
        LocalHttpServer().use { server ->
            server.answer("/sapi/message/help/list", 500, "")
            val app = SignedInParent.start(server)

            // As AiServiceAdapter opens it from the last row of a device's software services.
            val intent = Intent(app, SoftwareServiceActivity::class.java).putExtra("device", "lmm-7")
            val activity = Robolectric.buildActivity(SoftwareServiceActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("软件服务", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
            val body = server.await("sapi/message/help/list")?.body
            assertTrue(body, body!!.contains("lmm-7"))
        }
    }
}
