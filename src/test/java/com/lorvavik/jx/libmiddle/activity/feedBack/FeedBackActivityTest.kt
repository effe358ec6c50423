/*
 * Checks that the feedback screen, opened by a signed-in parent through its router path, offers
 * the customer-service menu and enables sending only once the text area holds more than four
 * characters.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack

import android.view.View
import android.widget.TextView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.fragments.widget.TextArea
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedBackActivityTest {

    @Test
    fun feedbackIsSentOnlyWithMoreThanFourCharacters() {
        val app = SignedInParent.start()
        OkRouter.getInstance().build("/libmiddle/feedback").navigation(app)
        // The router starts the screen from the application, so the intent is taken from the
        // application's shadow and built into a real FeedBackActivity.
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // A parent reaches the customer service from here.
        assertEquals("联系客服", feedback.findViewById<TextView>(R.id.tv_menu).text.toString())
        val text = feedback.findViewById<TextArea>(R.id.textArea).editText
        val send = feedback.findViewById<View>(R.id.button)
        // Four characters is the edge: the button stays off, and five turns it on, so the rule is
        // strictly more than four.
        text.setText("1234")
        assertFalse(send.isEnabled)
        text.setText("12345")
        assertTrue(send.isEnabled)
    }
}
