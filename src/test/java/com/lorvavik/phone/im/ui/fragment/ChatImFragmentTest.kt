/*
 * Drives the parent's customer-service chat. A parent user and login status are published through
 * P2M, and the host setting is pointed at a LocalHttpServer. The 智能客服 entry of the message tab
 * then starts ChatImActivity, which is built from the recorded intent. The tests cover sending
 * text, taking a picture, leaving during a history load and the complaint menu. The server is
 * closed and the login forgotten after every test.
 */
package com.lorvavik.phone.im.ui.fragment

import com.lorvavik.phone.common.module.main.forgetLogIn
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.message.ui.activity.IMComplaintSelectorActivity
import com.lorvavik.phone.common.module.message.ui.fragment.StudentOrParentMessageFragment
import com.lorvavik.phone.im.core.ChatBody
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.activity.ChatImActivity
import com.lorvavik.phone.im.ui.widget.OkExtendMenu
import com.lorvavik.sdk.smartstorage.OSSCNative
import com.lorvavik.sdk.smartstorage.provider.UploadProvider
import com.p2m.core.P2M
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/** The parent's customer-service chat, opened from the message tab's 智能客服. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ChatImFragmentTest {

    /**
     * One server per test instance; openChatScreen makes its url the current host.
     */
    private val server = LocalHttpServer()

    private fun openChat(): ChatImActivity = openChatScreen().get()

    /**
     * Returns the controller rather than the activity, so a test can move the screen through
     * pause, stop and destroy.
     */
    private fun openChatScreen(): ActivityController<ChatImActivity> {
        P2M.init(RuntimeEnvironment.getApplication())
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = UserInfo.Parent(7L, "token", Entrance.LOGIN)
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.PARENT
        // The user and status are published before the message tab is made, and the looper is
        // drained so their observers have run.
        ShadowLooper.idleMainLooper()
        // Only the current host type is redirected, which is enough for this run's requests to
        // reach server.
        HostConfig.setHost(HostSetting.getCurrentHostType()!!, server.url)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = StudentOrParentMessageFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<View>(R.id.ai_service).performClick()
        // The tap records the start on the host, and the chat is built from that intent.
        return Robolectric.buildActivity(ChatImActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /**
     * Rows are read through their view holders by adapter position; a position that isn't laid out
     * gives null and the !! throws, so every row must be on screen.
     */
    private fun rows(chat: Activity) = chat.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @After
    fun logOut() {
        server.close()
        forgetLogIn()
    }

    @Test
    fun twoTypedMessagesAreSentAndShown() {
        val chat = openChat()
        val input = chat.findViewById<EditText>(R.id.et_input)
        val send = chat.findViewById<TextView>(R.id.btn_send)
        // The field stands beside the extend button and the send button can be tapped.
        assertTrue(input.left >= chat.findViewById<View>(R.id.btn_extend).right && send.width > 0)
        for (text in listOf("你好", "在吗")) {
            input.setText(text)
            send.performClick()
            // Idling after each send lets one message land before the next is typed.
            ShadowLooper.idleMainLooper()
        }
        val contents = rows(chat).map { it.findViewById<TextView>(R.id.content) }
        assertEquals(listOf("你好", "在吗"), contents.map { it.text.toString() })
        assertTrue(contents.all { it.width > 0 })
        // Sent messages stand at the right of the list.
        val listWidth = chat.findViewById<View>(R.id.recyclerView).width
        // getLocationInWindow fills x then y; an x past half the list's width puts each message in
        // the right half.
        assertTrue(contents.all { IntArray(2).also(it::getLocationInWindow)[0] > listWidth / 2 })
    }

    @Test
    fun takingAPictureHandsTheCameraAFileOfTheAppAndUploadsThePicture() {
        // The host creates the upload channel's provider; the channel is the own store (the native chooser's state
        // outlives a test), whose host is the app's.
        Robolectric.setupContentProvider(UploadProvider::class.java, "com.lorvavik.jx.smartstorage.uploadprovider")
        OSSCNative.getInstance().notify(null, 0, 1)
        val chat = openChat()
        // The camera permission is granted before the menu is tapped, so the tap goes straight to
        // the camera.
        shadowOf(chat.application).grantPermissions(Manifest.permission.CAMERA)
        chat.findViewById<View>(R.id.btn_extend).performClick()
        // 100 ms of looper time lets the menu show before its items are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val menu = chat.findViewById<OkExtendMenu>(R.id.okextendMenu)
        (0 until menu.childCount).map { menu.getChildAt(it) as ViewGroup }
            .single { (it.getChildAt(1) as TextView).text == "拍摄" }.performClick()
        ShadowLooper.idleMainLooper()

        val camera = shadowOf(chat).nextStartedActivityForResult.intent
        // The camera is handed a content uri from the app's file provider rather than a file path.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.lorvavik.jx.fileprovider", output.authority)
        // The camera writes the picture and answers.
        File(Environment.getExternalStorageDirectory(), output.lastPathSegment!!).writeBytes(ByteArray(16))
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, Intent())
        ShadowLooper.idleMainLooper()
        // The picture appears as the only row of the list.
        assertEquals(1, rows(chat).size)
        // await gives null when no request came, so a non-null result shows the upload asked for
        // batch ids.
        assertTrue(server.await("file/getBatchUniqueId") != null)
    }

    @Test
    fun leavingTheChatWhileOlderMessagesAreLoadingClosesIt() {
        val screen = openChatScreen()
        // Answers on their way (the room asks its history at the host it was made with) reach the main looper.
        val settle = { repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        settle()
        // The user pulls for older messages and leaves before the answer comes.
        screen.get().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // One second of looper time starts the refresh, and the screen is torn down before its
        // answer has been handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The screen goes through its full teardown while the load is pending, and the settle that
        // follows delivers any late answer to the destroyed screen.
        screen.pause().stop().destroy()
        settle()
        assertTrue(screen.get().isDestroyed)
    }

    @Test
    fun theComplaintMenuOpensTheComplaintAboutTheAgentWhoAnswered() {
        val chat = openChat()
        // single fails unless exactly one ChatImFragment is attached.
        val fragment = chat.supportFragmentManager.fragments.filterIsInstance<ChatImFragment>().single()
        // An agent's message came in.
        fragment.chatImHelper!!.addMessage(Message.createChatMessage(ChatBody.createText("您好")) {
            direct = Message.Chat.Direct.RECEIVE; sender = 9L; sender_name = "客服"; sender_role = "K"; create_time = 1L
        })
        chat.findViewById<View>(R.id.ivMoreOption).performClick()
        // The more-options tap shows a popup whose content view is a single TextView.
        val menu = shadowOf(chat.application).latestPopupWindow
        assertEquals("投诉", (menu.contentView as TextView).text)
        menu.contentView.performClick()

        val complaint = shadowOf(chat).nextStartedActivity
        assertEquals(IMComplaintSelectorActivity::class.java.name, complaint.component!!.className)
        // The received message's sender, 9, becomes the beComplainerId extra as a string.
        assertEquals("9", complaint.getStringExtra("beComplainerId"))
    }
}
