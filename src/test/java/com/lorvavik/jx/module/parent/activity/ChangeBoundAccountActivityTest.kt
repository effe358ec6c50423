package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.parent.SignedInParent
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
@Config(application = Application::class)
class ChangeBoundAccountActivityTest {
    private val parent = SignedInParent()

    @After
    fun stop() = parent.stop()

    @Test
    fun changingTheBoundChildShowsBothAccountsAndFirstAsksWhetherTheNewOneMayChange() {
        val urls = Urls.getInstance()
        parent.answer(urls.URL_ISCHANGECHILD, """{"meta":{"ecode":1,"emsg":"稍后再试"}}""")
        parent.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeBoundAccountActivity::class.java)
            .putExtra("studentId", "S3003")
        val activity = Robolectric.buildActivity(ChangeBoundAccountActivity::class.java, intent).setup().get()

        assertEquals(" 2", activity.findViewById<TextView>(R.id.oldAccount).text.toString())
        assertEquals(" S3003", activity.findViewById<TextView>(R.id.newAcount).text.toString())
        activity.findViewById<Button>(R.id.changeBtn).performClick()
        parent.awaitAsked(1)

        assertEquals(listOf(urls.URL_ISCHANGECHILD), parent.asked.toList())
        assertEquals("S3003", JSONObject(parent.bodies[urls.URL_ISCHANGECHILD]!!).getString("studentid"))
    }
}
