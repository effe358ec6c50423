package com.lorvavik.phone.parent.module.mine.init

import android.Manifest
import android.view.View
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.BindChildInfoActivity
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
// Its own sandbox, so the modules start with this test's application, from which the bind-child screen opens.
@Config(application = TestBigApp::class, instrumentedPackages = ["com.lorvavik.phone.parent.module.mine.init"])
class ParentMineInitScanTest {

    @After
    fun loggedOut() = logOut()

    /** A child's bind code scanned from the parent's mine tab opens the bind-child screen, which shows the child and binds it. */
    @Test
    fun aScannedBindCodeBindsTheChild() = LocalHttpServer().use { server ->
        server.answer("plus-okay-middle/sapi/passport/user/pull_student_info", """{"meta":{"ecode":0},"data":{"uid":"42","name":"小明"}}""")
        server.answer("plus-okay-middle/sapi/plusapi/user/bindall", """{"meta":{"ecode":0},"data":{"childid":"42","name":"小明"}}""")
        val main = logIn(Role.PARENT, server)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar).getTabViewByKey(MainTabConfig.MINE.key)!!.performClick()
        main.findViewById<View>(R.id.iv_scan).performClick()
        val scanning = Robolectric.buildActivity(CommonScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        scanning.handleResult("https://h5.test/bind?okayapp_bind_child_info=s3cret")
        ShadowLooper.idleMainLooper()

        val started = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component!!.className == BindChildInfoActivity::class.java.name }
        val binding = Robolectric.buildActivity(BindChildInfoActivity::class.java, started).setup().get()
        awaitAnswers { binding.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        assertEquals("小明", binding.findViewById<TextView>(R.id.tv_name).text.toString())

        binding.findViewById<View>(R.id.btn_bind).performClick()
        assertTrue(server.await("bindall")!!.body.contains("\"ticket\":\"s3cret\""))
        awaitAnswers { binding.isFinishing }
        assertTrue(binding.isFinishing)
        assertEquals(42L, UserInfoHelp.getParentUserInfo()?.childUid)
    }
}
