/*
 * Checks that the broadcast sent by the player's notification ends with MusicDetaileActivity being
 * started. AppContext, ParentApplicationLogic and OkRouter get the application first. The
 * broadcast is then delivered by idling the main looper, and every started activity is collected.
 */
package com.lorvavik.jx.module.parent.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.module.parent.activity.MusicDetaileActivity
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationReceiverTest {

    @Test
    fun tappingThePlayersNotificationOpensTheFullPlayer() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setContext(app)
        ParentApplicationLogic.getInstance().setApplication(app)
        // The router is set up before the broadcast, so routing in the receiver has something to
        // resolve against.
        OkRouter.init(app)

        // What the music service's notification sends when it is tapped.
        app.sendBroadcast(Intent(MusicPlayerConstants.MUSICDETAILE_ACTION))
        // Broadcasts are delivered on the main looper, so idling runs the receiver.
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity takes one intent at a time and gives null when none are left, which
        // ends the sequence; more than one start can be recorded.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // A process with no task of its own in front is brought forward by its start screen first.
        assertTrue(started.map { it.component!!.className }.contains(MusicDetaileActivity::class.java.name))
    }
}
