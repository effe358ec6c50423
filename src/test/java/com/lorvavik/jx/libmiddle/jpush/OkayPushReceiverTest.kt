/*
 * Feeds OkayPushReceiver two custom push messages. Only the message-center one, type 1000, is
 * counted as unread under its msgType, raises the message-center unread count to one and starts
 * the reminder tone.
 */
package com.lorvavik.jx.libmiddle.jpush

import android.app.Application
import cn.jpush.android.api.CustomMessage
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkayPushReceiverTest {

    /**
     * Wraps a JSON string as the extra of a JPush CustomMessage, which is the field the receiver
     * reads.
     */
    private fun message(json: String) = CustomMessage().apply { extra = json }

    @Test
    fun aMessageCenterPushCountsAsUnreadLightsTheBellAndPlaysTheTone() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setContext(app)
        val receiver = OkayPushReceiver()
        // The message reminder's tone: any sound the player is given plays.
        var player: ShadowMediaPlayer? = null
        // The create listener keeps the shadow of the player the receiver makes, so its state can
        // be read at the end.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // Giving every data source an empty MediaInfo lets ShadowMediaPlayer accept the tone's
        // source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

        receiver.onMessage(app, message("""{"type":1000,"msgType":"homework","msgName":"Homework"}"""))
        // A camera push is not a message-center message: nothing is counted for it.
        receiver.onMessage(app, message("""{"type":1204,"msgType":"camera","picId":7}"""))

        assertEquals(1, MessageUnreadStore.Notification.existUnread("homework"))
        assertEquals(0, MessageUnreadStore.Notification.existUnread("camera"))
        // The camera push leaves the total at one.
        assertEquals(1, MessageCenterCache.messageUnreadCountArchive.value)
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
    }
}
