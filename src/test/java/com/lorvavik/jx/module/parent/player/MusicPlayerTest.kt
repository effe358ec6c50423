/*
 * Tests MusicPlayer's static binding to MusicService, and its next command when nothing is queued.
 * bind sets Robolectric up so that binding to MusicService returns the binder of a service built
 * in the test, then lets the main looper deliver the connection. tearDown unbinds every token and
 * nulls mService, because MusicPlayer keeps them across tests.
 */
package com.lorvavik.jx.module.parent.player

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicPlayerTest {

    /**
     * Collects every token bind returns, null ones included, so tearDown can unbind them all.
     */
    private val tokens = mutableListOf<MusicPlayer.ServiceToken?>()

    @After
    fun tearDown() {
        // The player keeps its bindings in static state: each test leaves none behind.
        tokens.forEach { MusicPlayer.unbindFromService(it) }
        MusicPlayer.mService = null
    }

    /** A screen binding the player starts the music service and talks to it through its binder. */
    private fun bind(activity: Activity): MusicPlayer.ServiceToken? {
        val app = RuntimeEnvironment.getApplication()
        // The service is created here, because its binder has to exist before the bind intent is
        // mapped to it.
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        // Maps the bind intent to MusicService's component and this service's binder; the intent
        // must match the one MusicPlayer binds with.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setClass(activity, MusicService::class.java),
            ComponentName(app, MusicService::class.java),
            service.onBind(Intent())
        )
        val token = MusicPlayer.bindToService(activity, null)
        tokens += token
        // Idling delivers the connection, after which MusicPlayer.mService is expected to be set.
        ShadowLooper.idleMainLooper()
        return token
    }

    @Test
    fun bindingStartsTheMusicServiceAndConnectsThePlayer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val token = bind(activity)

        assertNotNull(token)
        // nextStartedService shows that bindToService also started the service, not just bound to
        // it.
        assertEquals(MusicService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        // mService is set here, yet isConnToMusicService stays false while nothing is queued, so
        // it checks more than the binding alone.
        assertNotNull(MusicPlayer.mService)
        // Nothing queued yet: no talk is loaded and nothing plays.
        assertFalse(MusicPlayer.isConnToMusicService())
        assertFalse(MusicPlayer.isPlaying())
    }

    @Test
    fun skippingToTheNextTalkBeforeAnyIsQueuedLeavesTheServiceAsItWas() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The player's next button asks the service for the next talk; nothing has been opened yet.
        MusicPlayer.next(activity)
        // next only sent a start intent; the service is built from that recorded intent on the
        // next line.
        val asked = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        val service = Robolectric.buildService(MusicService::class.java, asked).create().startCommand(0, 1).get()

        // With nothing queued, the service's queue position stays -1.
        assertEquals(-1, service.queuePosition)
    }
}
