package com.lorvavik.phone.parent_teacher.module.mine

import com.lorvavik.phone.common.module.main.forgetLogIn
import com.lorvavik.phone.common.module.main.pointAt
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMine
import com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity.ParentAndTeacherSelfInfoActivity
import com.p2m.core.P2M
import org.junit.After
import org.junit.Assert.assertEquals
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

    @After
    fun logOut() {
        server.close()
        forgetLogIn()
    }

    /**
     * The parent-and-teacher's mine tab comes from its P2M launcher (the loading adapter set as
     * the main module's init sets it); a tap on the head opens the self-info screen through the
     * module's launcher, which shows the parent's uid as the OK account (as the account safety
     * does) and whose region row opens the region picker: the picked district goes to user/modify
     * and the answer into the logged PT's parent part and onto the row.
     */
    @Test
    fun theHeadOpensTheSelfInfoScreenWhereTheRegionIsPicked() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        Gloading.initDefault(GlobalAdapter())
        pointAt(server)
        server.answer("plus-okay-middle/sapi/plusapi/user/modify", """{"code":0,"data":{"regionCode":"110101","areaname":"北京 北京市 东城区"}}""")
        val pt = UserInfo.PT(UserInfo.Parent(7L, "tk", Entrance.LOGIN), UserInfo.Teacher(8L, "tk", Entrance.LOGIN))
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = pt
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.PT
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = P2M.launcherOf(PTMine::class.java).fragmentOfParentAndTeacherMine.navigation()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<View>(R.id.cl_head).performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(ParentAndTeacherSelfInfoActivity::class.java.name, started.component!!.className)
        val info = Robolectric.buildActivity(ParentAndTeacherSelfInfoActivity::class.java, started).setup().get()
        assertEquals("7", info.binding.liOkAccount.findViewById<TextView>(R.id.subTitle).text.toString())
        info.binding.btnRegion.getChildAt(0).performClick()
        info.window.decorView.findViewWithTag<View>("submit").performClick()
        server.await("user/modify")
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

        assertTrue(Regex("reacode\\W+110101").containsMatchIn(server.bodies.getValue("plus-okay-middle/sapi/plusapi/user/modify")))
        assertEquals("北京 北京市 东城区", info.binding.btnRegion.findViewById<TextView>(R.id.subTitle).text.toString())
        assertEquals("北京 北京市 东城区", P2M.serviceOf(CommonAccount::class.java).getLoggedPTUserInfoOrNull()?.parent?.regionName)
    }
}
