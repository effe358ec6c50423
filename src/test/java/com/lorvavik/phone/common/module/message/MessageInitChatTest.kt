/*
 * Starts the P2M modules, publishes a logged-in parent through the account module's mutable
 * events, and opens the customer-service chat through the CommonMessage service, checking that the
 * chat's single ChatImFragment has that parent's room. The order matters: modules first, then the
 * login, then an idle main looper so observers of the login run, and only then the chat. After the
 * test the login is cleared, because the modules live on into later test classes.
 */
package com.lorvavik.phone.common.module.message

import com.lorvavik.phone.common.module.main.forgetLogIn
import android.app.Activity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.im.ui.activity.ChatImActivity
import com.lorvavik.phone.im.ui.fragment.ChatImFragment
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class MessageInitChatTest {

    /**
     * Once the modules have started, the customer-service chat that the message service opens
     * stands up, in the room of the parent who is logged in.
     */
    @Test
    fun theChatOpensAfterTheMessageModuleStartedInTheLoggedParentsRoom() {
        P2M.init(RuntimeEnvironment.getApplication())
        // A parent logs in, as the login publishes it.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = UserInfo.Parent(7L, "token", Entrance.LOGIN)
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.PARENT
        // Runs posted work so the login has reached its observers before the chat opens.
        ShadowLooper.idleMainLooper()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // null is passed where a shop id would go.
        P2M.serviceOf(CommonMessage::class.java).startChatImActivity(host, "1", null)
        val chat = Robolectric.buildActivity(ChatImActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // single fails if the chat activity holds no ChatImFragment or more than one.
        val fragment = chat.supportFragmentManager.fragments.filterIsInstance<ChatImFragment>().single()
        // !! fails the test if the fragment has no room once the activity is set up.
        assertEquals(7L, fragment.chatRoom!!.uid)
    }

    @After
    fun logOut() {
        // The modules outlive a test class: the parent logs out again.
        forgetLogIn()
    }
}
