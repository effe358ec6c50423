/*
 * A Robolectric test for changing the bound child. The screen is opened with a new student id, and
 * the old and new account labels are checked. Clicking change must first send only the check on
 * whether the new student may change, carrying that id. The check is answered with a refusal code.
 */
package com.lorvavik.jx.module.parent.activity

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The refusal is told through the application that the start hands the parent module.
@Config(application = TestBigApp::class)
class ChangeBoundAccountActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun changingTheBoundChildShowsBothAccountsAndFirstAsksWhetherTheNewOneMayChange() {
        val urls = Urls.getInstance()
        // The refusal keeps the flow at this first request, so only one request is expected.
        server.answer(urls.URL_ISCHANGECHILD, """{"meta":{"ecode":1,"emsg":"稍后再试"}}""")
        SignedInParent.start(server)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeBoundAccountActivity::class.java)
            .putExtra("studentId", "S3003")
        val activity = Robolectric.buildActivity(ChangeBoundAccountActivity::class.java, intent).setup().get()

        // Both labels keep a leading space. The old account's 2 is not set in this test, so it
        // comes from the state left by SignedInParent.start.
        assertEquals(" 2", activity.findViewById<TextView>(R.id.oldAccount).text.toString())
        assertEquals(" S3003", activity.findViewById<TextView>(R.id.newAcount).text.toString())
        activity.findViewById<Button>(R.id.changeBtn).performClick()
        // Only one request is awaited, since the refusal stops anything from following it.
        server.awaitAsked(1)

        assertEquals(listOf(urls.URL_ISCHANGECHILD), server.asked.toList())
        // The id passed as the "studentId" extra is sent as "studentid".
        assertEquals("S3003", JSONObject(server.bodies[urls.URL_ISCHANGECHILD]!!).getString("studentid"))
    }
}
