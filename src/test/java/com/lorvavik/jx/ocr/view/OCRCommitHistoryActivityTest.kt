/*
 * Checks the OCR commit history screen against a JDK HttpServer on a free local port. The screen
 * is opened through OkRouter, and its exam fragment loads two records from the server. The list
 * gets a height of its own, and tapping the second record starts the mixed detail activity with
 * that record's image path. The test sets up the global singletons the screen reads, turns the
 * router's recorded start into a built activity, and polls the main looper until the exam list has
 * an adapter.
 */
package com.lorvavik.jx.ocr.view

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.ocr.R
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCRCommitHistoryActivityTest {

    /** Two exam records; the card and homework lists are empty. */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val body = when {
                // Records 7 and 6 come in that order, so position 1 is record 6 with image
                // /records/6.jpg.
                exchange.requestURI.path.endsWith("/topicset_list") -> """{"meta":{"ecode":0},"data":{"list":[
                   {"id":7,"status":1,"image":"/records/7.jpg","subject_name":"数学","create_time":"1600000000"},
                   {"id":6,"status":1,"image":"/records/6.jpg","subject_name":"语文","create_time":"1600000000"}]}}"""
                exchange.requestURI.path.endsWith("/talk_list") -> """{"meta":{"ecode":0},"data":[]}"""
                else -> """{"meta":{"ecode":0},"data":{"list":[]}}"""
            }
            val bytes = body.toByteArray()
            // The length sent is the byte count of the UTF-8 body, which is larger than its
            // character count because the subject names are not ASCII.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // The server starts when the instance is built, on the free port that port 0 asked the
        // system for; @After stops it with no delay.
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun examRecordsFromTheServerAreListed_andARecordOpensItsPicture() {
        val app = RuntimeEnvironment.getApplication()
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        HttpRequester.init("http://localhost:${server.address.port}/")
        OkRouter.init(app)

        // Under Robolectric the router's start is only recorded, not launched. The next line takes
        // that intent, so the activity is built exactly as the router asked, with extra e set to
        // "1".
        OkRouter.getInstance().build("/ocr/ocrhistoryactivity").withString("e", "1").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(OCRCommitHistoryActivity::class.java, intent).setup().get()

        // single() fails the test if there is no exam fragment, or more than one.
        val exam = activity.supportFragmentManager.fragments.filterIsInstance<OCRExamCommitHistoryFragment>().single()
        val list = exam.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The answer comes from the server's thread, so the main looper is idled every 20 ms until
        // the list has an adapter or 10 s pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the deadline passed with no adapter, casting null here throws and the test fails at
        // this point.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(2, adapter.itemCount)
        // The list stands below the title bar with room of its own.
        assertTrue(list.height > 0)

        // The holder is created and bound directly, so the click works whether or not row 1 is
        // laid out on screen.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(1))
        adapter.bindViewHolder(holder, 1)
        holder.itemView.performClick()

        // The detail is started from the activity, so its intent is read from the activity's
        // shadow, not the application's.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(OCR_CommitHistoryMixedDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("/records/6.jpg", detail.getStringExtra("image"))
    }
}
