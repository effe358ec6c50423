/*
 * Robolectric tests of the parent-and-teacher (PT) mine tab. The first test sets up P2M, the
 * loading adapter and the account events by hand, hosts the fragment from PTMine's launcher in a
 * bare FragmentActivity, and walks into the self-info screen to pick a region. The other tests log
 * in as PT through logIn and drive the main screen. Every test uses the server field, whose
 * scripted answers and recorded bodies the assertions read.
 */
package com.lorvavik.phone.parent_teacher.module.mine

import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.openTab
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.module.main.pointAt
import android.Manifest
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ConsultRelationActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentMyClassJoinClassConfirmActivity
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMine
import com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity.ParentAndTeacherSelfInfoActivity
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ParentAndTeacherMineFragmentTest {

    private val server = LocalHttpServer()

    /**
     * Runs after every test, pass or fail, clearing the login and then stopping the server.
     */
    @After
    fun loggedOut() {
        logOut()
        server.close()
    }

    /**
     * The parent-and-teacher's mine tab comes from its P2M launcher (the loading adapter set as
     * the main module's init sets it); a tap on the head opens the self-info screen through the
     * module's launcher, which shows the parent's uid as the OK account (as the account safety
     * does) and whose region row opens the region picker: the picked district goes to user/modify
     * and the answer into the logged PT's parent part and onto the row. The screen says 个人信息, shows the head picture and,
     * on a short screen, its rows scroll to the last.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun theHeadOpensTheSelfInfoScreenWhereTheRegionIsPicked() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        Gloading.initDefault(GlobalAdapter())
        // No logIn runs in this test, so requests are pointed at the server here.
        pointAt(server)
        server.answer("plus-okay-middle/sapi/plusapi/user/modify", """{"code":0,"data":{"regionCode":"110101","areaname":"北京 北京市 东城区"}}""")
        // The PT user holds a parent with uid 7 and a teacher with uid 8; the parent's 7 is what
        // the account row must show.
        val pt = UserInfo.PT(UserInfo.Parent(7L, "tk", Entrance.LOGIN), UserInfo.Teacher(8L, "tk", Entrance.LOGIN))
        // userInfo is set before loginStatus, so the PT status never appears without its user.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = pt
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.PT
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = P2M.launcherOf(PTMine::class.java).fragmentOfParentAndTeacherMine.navigation()
        // commitNow attaches the fragment synchronously, so its view exists for the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<View>(R.id.cl_head).performClick()
        // Idling lets any work posted by the click run before the started intent is read.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(ParentAndTeacherSelfInfoActivity::class.java.name, started.component!!.className)
        val info = Robolectric.buildActivity(ParentAndTeacherSelfInfoActivity::class.java, started).setup().get()
        assertEquals("7", info.binding.liOkAccount.findViewById<TextView>(R.id.subTitle).text.toString())
        assertEquals("个人信息", info.binding.titleLayout.titleTextView.text.toString())
        assertNotNull(info.binding.ivHeader.drawable)
        (info.binding.llContent.parent as ScrollView).scrollTo(0, info.binding.llContent.height)
        val shown = Rect()
        // Scrolling the ScrollView to the content's full height, on the 320x470dp screen this test
        // is configured with, must bring the last row, liSubject, fully into view: its visible
        // rect must be as tall as the row.
        assertTrue(info.binding.liSubject.getGlobalVisibleRect(shown) && shown.height() == info.binding.liSubject.height)
        // The region row's first child takes the click, and the picker is confirmed by the view
        // tagged submit.
        info.binding.btnRegion.getChildAt(0).performClick()
        info.window.decorView.findViewWithTag<View>("submit").performClick()
        server.await("user/modify")
        // await only waits for the request to arrive. The 20 rounds of 50 ms real time plus idling
        // then let the answer come back and reach the main thread.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

        // The request must carry the district code 110101 under reacode; bodies keeps each request
        // body under its full path.
        assertTrue(Regex("reacode\\W+110101").containsMatchIn(server.bodies.getValue("plus-okay-middle/sapi/plusapi/user/modify")))
        assertEquals("北京 北京市 东城区", info.binding.btnRegion.findViewById<TextView>(R.id.subTitle).text.toString())
        // The answer's areaname must also land in the logged PT user's parent part, read back
        // through the account service.
        assertEquals("北京 北京市 东城区", P2M.serviceOf(CommonAccount::class.java).getLoggedPTUserInfoOrNull()?.parent?.regionName)
    }

    /** A class code the PT scans from the mine tab goes out as the parent's; the class told opens the parent's join confirmation and the scan closes. */
    @Test
    fun aScannedClassCodeOpensTheJoinConfirmation() {
        server.answer("plus-okay-middle/sapi/student/join_class/classcode_info", """{"meta":{"ecode":0},"data":{"class_name":"三年级1班"}}""")
        val main = logIn(Role.PT, server)
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        main.openTab(MainTabConfig.MINE)
        main.findViewById<View>(R.id.iv_scan).performClick()
        val scanning = Robolectric.buildActivity(CommonScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The scanned text carries the class code in its code parameter, and that code must go out
        // as encrypt_code, the same field as a code typed on the parent's join screen.
        scanning.handleResult("https://h5.test/join?okapp_comn_scan=1001&code=ABC123")

        assertTrue(server.await("classcode_info")!!.body.contains("\"encrypt_code\":\"ABC123\""))
        // The scan screen starts the confirmation itself and finishes, so the intent is read from
        // the scan screen once it is finishing.
        awaitAnswers { scanning.isFinishing }
        val confirm = shadowOf(scanning).nextStartedActivity
        assertEquals(ParentMyClassJoinClassConfirmActivity::class.java.name, confirm.component!!.className)
        assertTrue(confirm.getStringExtra("classInfo")!!.contains("三年级1班"))
    }

    /** The mine tab opened before the user info came (its fetch at the log-in failed) shows the name a later fetch brings. */
    @Test
    fun theHeadShowsTheNameALaterFetchBrings() {
        val main = logIn(Role.PT, server)
        // No getUserInfo answer is scripted yet, so the fetch at log-in fails. Waiting for FAILED
        // fixes that failure before the tab opens.
        awaitAnswers { P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.value is UserInfoFetchStatus.FAILED }
        main.openTab(MainTabConfig.MINE)
        // The answer is scripted only after the failure, so only the later fetch can bring the
        // name.
        server.answer("ok-app-web/v1/user/getUserInfo", """{"meta":{"ecode":0},"data":{"name":"王老师"}}""")

        // The fetch is started by hand, and the head must pick up its result without the tab being
        // reopened.
        P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
        val name = main.findViewById<View>(R.id.cl_head).findViewById<TextView>(R.id.tv_name)
        awaitAnswers { name.text.isNotEmpty() }

        assertEquals("王老师", name.text.toString())
    }

    /** A PT without a bound child who taps 孩子档案 is led to relate one, as a parent is. */
    @Test
    fun theChildFileWithoutAChildLeadsToRelatingOne() {
        val main = logIn(Role.PT, server)
        main.openTab(MainTabConfig.MINE)
        // Idling lets the tab's list fill before row 0 is read.
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<RecyclerView>(R.id.rv_parent_features).getChildAt(0).performClick()

        // No child uid is passed to logIn, so the child-file row must open
        // ConsultRelationActivity, the same question screen a parent without a child gets.
        assertEquals(ConsultRelationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
