/*
 * Checks SoftwareServiceActivity when opened for a device: it must show its title, ask the help
 * list for that device and show one row per service returned. The activity is built from an intent
 * carrying the device extra, against a LocalHttpServer that answers the help list path. The second
 * test makes the activity visible so its RecyclerView is laid out, and polls until three rows
 * exist.
 */
package com.lorvavik.jx.module.service

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        // The help list path is answered with a 500, because only the title and the request body
        // are checked.
        LocalHttpServer().use { server ->
            server.answer("/sapi/message/help/list", 500, "")
            val app = SignedInParent.start(server)

            // As AiServiceAdapter opens it from the last row of a device's software services.
            val intent = Intent(app, SoftwareServiceActivity::class.java).putExtra("device", "lmm-7")
            val activity = Robolectric.buildActivity(SoftwareServiceActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("软件服务", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
            val body = server.await("sapi/message/help/list")?.body
            // The device id from the extra must appear in the request body.
            assertTrue(body, body!!.contains("lmm-7"))
        }
    }

    /**
     * The whole test is the body of use, so the server is closed when the test ends, whether it
     * passes or fails.
     */
    @Test
    fun everyHelpServiceHasItsRowBelowTheTitle() = LocalHttpServer().use { server ->
        server.answer("/sapi/message/help/list", 200, """{"meta":{"ecode":0,"emsg":""},"data":{"list":[
            {"name":"网课","url":"https://h5.example/1"},{"name":"作业","url":"https://h5.example/2"},{"name":"错题","url":"https://h5.example/3"}]}}""")
        val app = SignedInParent.start(server)
        // As AiServiceAdapter opens it from the last row of a device's software services.
        val intent = Intent(app, SoftwareServiceActivity::class.java).putExtra("device", "lmm-7")
        // visible() attaches the window, so the list is measured and laid out and creates its
        // rows.
        val activity = Robolectric.buildActivity(SoftwareServiceActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Up to 250 rounds of 20 ms, about five seconds, until three rows are attached; the
        // remaining rounds do nothing once they are.
        repeat(250) { if (list.childCount < 3) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // The list is taller than the title bar, so the rows take up real space below the title
        // instead of being squeezed.
        assertTrue(activity.findViewById<CommonTitleLayout>(R.id.titleLayout).height < list.height)
        // The rows keep the order of the reply, and each row's name is shown in tv_title.
        assertEquals(listOf("网课", "作业", "错题"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
    }
}
