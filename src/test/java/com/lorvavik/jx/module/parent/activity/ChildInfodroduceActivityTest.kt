/*
 * A Robolectric test showing that the child profile route starts ChildInfodroduceActivity and that
 * the screen asks the server for the child's relatives. The use block closes the server even when
 * an assertion fails.
 */
package com.lorvavik.jx.module.parent.activity

import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.config.Urls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ChildInfodroduceActivityTest {

    /** The child's profile opens by its route (its upload client loads the native channel chooser) and asks for the child. */
    @Test
    fun theChildsProfileOpensByItsRouteAndAsksForTheChild() = LocalHttpServer().use { server ->
        val app = SignedInParent.start(server)

        // Navigation only records the start on the application, and the intent is read back from
        // there.
        OkRouter.getInstance().build("/parents/mine/childindroduceactivity").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ChildInfodroduceActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(ChildInfodroduceActivity::class.java, intent).setup()

        val asked = server.await(Urls.getInstance().URL_GET_PARENT_RELATIVE)
        // \W+ allows any quotes, colon or spaces between the key and the value, so both
        // "studentId":"2" and "studentId": 2 match. On a mismatch the body itself becomes the
        // failure message.
        assertTrue(asked!!.body, Regex("studentId\\W+2").containsMatchIn(asked.body))
    }
}
