/*
 * Drives the join-a-group screen under Robolectric against a local HTTP server. One test checks
 * the code-length rule and the request body. The others check the code field's hint and scan icon,
 * and the application-records entry. Each test signs a parent in through SignedInParent with the
 * server before it builds the activity. The server is closed after every test.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.Manifest
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.scan.v2.OkayScanActivity
import com.lorvavik.ui.resouces.ui.textfield.TextField3
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JoinClassActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server whose answers,
     * asked list and bodies start empty.
     */
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aSixCharacterGroupCodeIsSentForTheFirstChild() {
        val urls = Urls.getInstance()
        // The stubbed answer is an error (ecode 1), so the test judges only what was sent, not how
        // the screen handles a success.
        server.answer(urls.URL_CLASSINFO_CODE, """{"meta":{"ecode":1,"emsg":"小组码无效"}}""")
        SignedInParent.start(server)
        // The mine tab opens it by its route, with no extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), JoinClassActivity::class.java)
        // setup() runs create, start and resume, so the views are built and their listeners
        // attached before the fields are touched.
        val activity = Robolectric.buildActivity(JoinClassActivity::class.java, intent).setup().get()
        val code = activity.findViewById<TextField3>(R.id.tf_classCode).input
        val join = activity.findViewById<Button>(R.id.loginBtn)

        // With five characters the button stays disabled; only the sixth character enables it, so
        // the click below is the one that sends.
        code.setText("AB12C")
        assertFalse(join.isEnabled)
        code.setText("AB12CD")
        join.performClick()
        // The request is sent off the main thread, so the test waits for one request to arrive
        // before it reads the recorded body.
        server.awaitAsked(1)

        val sent = JSONObject(server.bodies[urls.URL_CLASSINFO_CODE]!!)
        assertEquals("AB12CD", sent.getString("class_code"))
        // The test expects "2" as the id of the signed-in parent's first child.
        assertEquals("2", sent.getString("student_id"))
    }

    @Test
    fun theCodeFieldAsksForTheCodeAndItsScanIconOpensTheScanner() {
        val app = SignedInParent.start(server)
        // With the camera permission already granted, the scan click can start the scanner
        // directly instead of stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(JoinClassActivity::class.java, Intent(app, JoinClassActivity::class.java)).setup().get()
        val field = activity.findViewById<TextField3>(R.id.tf_classCode)
        val scan = field.findViewById<ImageView>(R.id.iv_scan)

        assertEquals("请输入小组码", field.input.hint.toString())
        // A width above 0 means the icon was laid out with room, not merely present in the view
        // tree.
        assertTrue(scan.drawable != null && scan.width > 0)
        scan.performClick()
        assertEquals(OkayScanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theApplicationRecordsEntryHasItsWordsAndOpensTheRecords() {
        val app = SignedInParent.start(server)
        val activity = Robolectric.buildActivity(JoinClassActivity::class.java, Intent(app, JoinClassActivity::class.java)).setup().get()
        val records = activity.findViewById<ViewGroup>(R.id.fl_red)

        // The label sits two levels down: it is the first child of the entry's first child.
        assertEquals("申请记录", ((records.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
        assertTrue(records.width > 0)
        records.performClick()
        // The records screen is reached through a route extra rather than a class name, so the
        // route string is what gets checked.
        assertEquals("inclassrecordparent", shadowOf(activity).nextStartedActivity.getStringExtra("route"))
    }
}
