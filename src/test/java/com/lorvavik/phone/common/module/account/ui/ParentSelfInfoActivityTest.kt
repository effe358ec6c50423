/*
 * Opens the parent's self info screen the way the mine tab does and checks two edits against a
 * local HTTP server. The server and the account events are set up first. A bare activity then
 * launches the screen through the account launcher, and the started intent builds the screen under
 * test. Each test taps a row, confirms, and waits for the user/modify answer to reach the main
 * looper. It then checks both the parent object and the row's subtitle.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.main.forgetLogIn
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.common.api.okayhttp.OkayHttpPlugins
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.p2m.core.P2M
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ParentSelfInfoActivityTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, and
     * logOut closes it again.
     */
    private val server = LocalHttpServer()

    @After
    fun logOut() {
        server.close()
        // The account events live in the P2M modules, which outlive one test, so the parent set in
        // openSelfInfo is cleared here.
        forgetLogIn()
    }

    /** The mine tab opens the self info through the launcher, which shows the head picture; a new name goes to user/modify and into the parent. */
    @Test
    fun theParentRenamesThemselves() {
        // The name starts as "李", so the assertion on "李华" only passes if the edit reached the
        // parent.
        val parent = UserInfo.Parent(7L, "tk", Entrance.LOGIN).apply { name = "李" }
        // The dialog text and the canned answer carry the same name "李华", so the assertions hold
        // whichever of the two the screen writes back.
        val info = openSelfInfo(parent, """{"meta":{"ecode":0},"code":0,"data":{"name":"李华"}}""")

        // The click goes to the row's first child, not to the row container.
        info.binding.btnName.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_content).setText("李华")
        dialog.findViewById<TextView>(R.id.st_right).performClick()
        awaitModify()

        assertEquals("个人信息", info.binding.titleLayout.titleTextView.text.toString())
        assertNotNull(info.binding.ivHeader.drawable)
        assertEquals("李华", parent.name)
        assertEquals("李华", info.binding.btnName.findViewById<TextView>(R.id.subTitle).text.toString())
    }

    /** The region row opens the region picker; the picked district's code goes to user/modify, the answer into the parent. */
    @Test
    fun theParentPicksTheirRegion() {
        val parent = UserInfo.Parent(7L, "tk", Entrance.LOGIN)
        // regionCode comes back as the string "110101", but the test expects the number 110101 on
        // the parent, so the screen has to convert it.
        val info = openSelfInfo(parent, """{"code":0,"data":{"regionCode":"110101","areaname":"北京 北京市 东城区"}}""")

        info.binding.btnRegion.getChildAt(0).performClick()
        // The picker's confirm button is looked up by its "submit" tag in the activity window's
        // decor view, where the picker's views are attached.
        info.window.decorView.findViewWithTag<View>("submit").performClick()
        awaitModify()

        // The request body is looked up by the full path. The pattern needs "reacode", at least
        // one non-word character, then 110101, as in "reacode":"110101" or reacode=110101.
        assertTrue(Regex("reacode\\W+110101").containsMatchIn(server.bodies.getValue("plus-okay-middle/sapi/plusapi/user/modify")))
        assertEquals(110101, parent.regionCode)
        assertEquals("北京 北京市 东城区", info.binding.btnRegion.findViewById<TextView>(R.id.subTitle).text.toString())
    }

    /** The parent logged in, the app pointed at the server that answers user/modify, the self info opened from the mine tab's launcher. */
    private fun openSelfInfo(parent: UserInfo.Parent, modified: String): ParentSelfInfoActivity {
        // P2M has to be initialised before eventOf and launcherOf can reach the account module.
        P2M.init(RuntimeEnvironment.getApplication())
        // The !! throws if no host type is current, which fails the test before anything opens.
        HostConfig.setHost(HostSetting.getCurrentHostType()!!, server.url)
        // The HTTP library reads the host once a process, as the app's start does: a test is a new start.
        OkayHttpPlugins.getPlugins().setBaseUrl(OkayUrls.getBaseHost())
        // The answer is registered before the screen opens, so the first modify request already
        // finds it.
        server.answer("plus-okay-middle/sapi/plusapi/user/modify", modified)
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = parent
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.PARENT
        // This activity serves only to start the self info screen, so that Robolectric records the
        // intent.
        val mine = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The channel hands the launcher's intent to mine.startActivity, and navigation runs it.
        CommonAccountLauncherKit.activityOfSelfInfo.launchChannel { mine.startActivity(it) }.navigation()
        // nextStartedActivity returns the intent the launcher built, so the screen gets the same
        // extras as in the app.
        return Robolectric.buildActivity(ParentSelfInfoActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
    }

    private fun awaitModify() {
        // The modify request has been seen once the server waits return.
        server.await("user/modify")
        server.awaitAsked(1)
        // The answer's callback still has to run on the main looper, so the looper is idled 20
        // times at 50 ms intervals, about 1 s in all.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }
}
