/*
 * End-to-end Robolectric tests of the parent's mine tab against a LocalHttpServer. Each test logs
 * in a parent, scripts the server paths its flow calls, and follows the intents each screen queues
 * to build the next screen. The tests cover a scanned bind code that leads through
 * BindChildInfoActivity to a bound child, the device screen's card and unbind, and the join-class
 * screen's typed code, words, layout and unread count. mineFeatures returns a measured features
 * list so its rows exist as children that can be clicked. awaitAnswers and server.await pace the
 * tests to the asynchronous answers.
 */
package com.lorvavik.phone.parent.module.mine.init

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.BindChildInfoActivity
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.openTab
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.module.main.ui.MainActivity
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.lorvavik.phone.parent.module.mine.ParentMineCache
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentJoinClassActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentMyClassJoinClassConfirmActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentMyClassRecordListActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.device.MyDeviceActivity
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

    /**
     * Each test logs in afresh, so logging out after it keeps one test's user and child uid out of
     * the next.
     */
    @After
    fun loggedOut() = logOut()

    /** A child's bind code scanned from the parent's mine tab opens the bind-child screen, which shows the child and binds it. */
    @Test
    fun aScannedBindCodeBindsTheChild() = LocalHttpServer().use { server ->
        server.answer("plus-okay-middle/sapi/passport/user/pull_student_info", """{"meta":{"ecode":0},"data":{"uid":"42","name":"小明"}}""")
        // Both answers carry uid 42, so after the bind the stored child uid can be checked against
        // 42.
        server.answer("plus-okay-middle/sapi/plusapi/user/bindall", """{"meta":{"ecode":0},"data":{"childid":"42","name":"小明"}}""")
        val main = logIn(Role.PARENT, server)
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted on the application's shadow, which is what permission checks
        // read in Robolectric, before the scan screen is set up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.openTab(MainTabConfig.MINE)
        main.findViewById<View>(R.id.iv_scan).performClick()
        val scanning = Robolectric.buildActivity(CommonScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // handleResult takes the text as if the camera had read it. The value of the
        // okayapp_bind_child_info parameter is what the bind request must later send as ticket.
        scanning.handleResult("https://h5.test/bind?okayapp_bind_child_info=s3cret")
        ShadowLooper.idleMainLooper()

        // The bind screen may not be the first activity started since the scan. Started intents
        // are pulled from the application until one names BindChildInfoActivity, and first()
        // throws if none does.
        val started = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component!!.className == BindChildInfoActivity::class.java.name }
        val binding = Robolectric.buildActivity(BindChildInfoActivity::class.java, started).setup().get()
        // The name is filled from the pull_student_info answer, so the test waits until it is set.
        awaitAnswers { binding.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        assertEquals("小明", binding.findViewById<TextView>(R.id.tv_name).text.toString())

        binding.findViewById<View>(R.id.btn_bind).performClick()
        // server.await returns the recorded bindall request, and !! fails the test if none came.
        // Its body must carry the scanned parameter's value under ticket.
        assertTrue(server.await("bindall")!!.body.contains("\"ticket\":\"s3cret\""))
        awaitAnswers { binding.isFinishing }
        assertTrue(binding.isFinishing)
        // The stored parent info must now hold the childid "42" from bindall as the Long 42.
        assertEquals(42L, UserInfoHelp.getParentUserInfo()?.childUid)
    }

    /** The parent's mine tab, its features laid out (孩子档案, 加入小组, 设备管理, 魔拍记录). */
    private fun mineFeatures(main: MainActivity): RecyclerView {
        main.openTab(MainTabConfig.MINE)
        // Measuring and laying out at 1000x1000 makes the RecyclerView create its row views, so
        // getChildAt finds them. Following the order in the doc comment, index 1 is 加入小组 and index
        // 2 is 设备管理.
        return main.findViewById<RecyclerView>(R.id.rv_parent_features).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
    }

    /** 我的 → 设备管理 shows its title and the child's student card, with its icon, as the server tells it, and no empty rows; unbinding sends the card's IMEI and closes the screen. */
    @Test
    fun theDeviceScreenShowsTheCardAndUnbindsIt() = LocalHttpServer().use { server ->
        server.answer("student-card-pc/api/okay/parent/location/getDeviceInfo", """{"code":0,"data":{"electricity":"80%","imei":"860001","iccid":"898601"}}""")
        // getDeviceInfo supplies the IMEI 860001 and electricity 80% checked below; the unbind
        // answer is a bare success.
        server.answer("plus-okay-middle/sapi/device/sic/unbind", """{"meta":{"ecode":0}}""")
        val main = logIn(Role.PARENT, server, childUid = 42L)
        // Row 2 of the laid-out features list is 设备管理.
        mineFeatures(main).getChildAt(2).performClick()
        val device = Robolectric.buildActivity(MyDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The IMEI text is set only once getDeviceInfo answers, so waiting on it lets the later
        // asserts read a filled screen.
        awaitAnswers { device.binding.tvImeiCode.text.isNotEmpty() }

        assertEquals("设备管理", device.binding.titleLayout.titleTextView.text.toString())
        assertEquals("IMEI：860001", device.binding.tvImeiCode.text.toString())
        assertEquals("电量：80%", device.binding.tvElectricity.text.toString())
        val b = device.binding
        // The icon must have a drawable, a laid-out width and be shown, so an icon that is present
        // but collapsed or hidden fails.
        assertTrue(b.ivSicIcon.drawable != null && b.ivSicIcon.width > 0 && b.ivSicIcon.isShown)
        // isShown is false when the view or any ancestor is not VISIBLE, so each of these rows
        // fails the check if it is visible on screen by any route.
        assertTrue(listOf(b.llLayoutCall, b.tvDeviceManage, b.llLigalExplain, b.ivAdd).none { it.isShown })
        device.binding.tvUnbind.performClick()
        // The unbind request must name the same IMEI, 860001, that the device answer gave.
        assertTrue(server.await("sic/unbind")!!.body.contains("\"sicImei\":\"860001\""))
        awaitAnswers { device.isFinishing }
        assertTrue(device.isFinishing)
    }

    /** 我的 → 加入小组: the typed class code goes out as a scanned one does, and the class told opens the join confirmation. */
    @Test
    fun aTypedClassCodeOpensTheJoinConfirmation() = LocalHttpServer().use { server ->
        server.answer("plus-okay-middle/sapi/student/join_class/classcode_info", """{"meta":{"ecode":0},"data":{"class_name":"三年级1班"}}""")
        val main = logIn(Role.PARENT, server, childUid = 42L)
        // Row 1 of the laid-out features list is 加入小组.
        mineFeatures(main).getChildAt(1).performClick()
        val join = Robolectric.buildActivity(ParentJoinClassActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        join.binding.tfClassCode.input.setText("ABC123")
        join.binding.joinClassBtn.performClick()

        // The typed code must go out as encrypt_code, the same field a scanned class code uses in
        // the PT scan test.
        assertTrue(server.await("classcode_info")!!.body.contains("\"encrypt_code\":\"ABC123\""))
        // The confirmation starts only after classcode_info answers, so the test polls for a
        // queued intent. peek leaves the intent in place for the next line to take.
        awaitAnswers { shadowOf(join).peekNextStartedActivity() != null }
        val confirm = shadowOf(join).nextStartedActivity
        assertEquals(ParentMyClassJoinClassConfirmActivity::class.java.name, confirm.component!!.className)
        // The class name from the answer travels in the classInfo string extra.
        assertTrue(confirm.getStringExtra("classInfo")!!.contains("三年级1班"))
    }

    /** 我的 → 加入小组 shows its title, words, the code's hint and line and a 48dp button; 申请记录 with the unread count opens the records and clears it. */
    @Test
    fun theJoinScreenShowsItsWordsAndOpensTheRecords() = LocalHttpServer().use { server ->
        val main = logIn(Role.PARENT, server, childUid = 42L)
        // Setting the shared unread count before the screen opens lets the badge show 2, and lets
        // the test watch it drop to 0 after the records open.
        ParentMineCache.unreadClassApplyArchive.value = 2
        mineFeatures(main).getChildAt(1).performClick()
        val join = Robolectric.buildActivity(ParentJoinClassActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Idling lets work posted during setup run before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        val b = join.binding
        // The four texts are compared as one list, so a wrong field shows up in a single diff; the
        // badge text is the count 2.
        assertEquals(listOf("加入小组", "输入老师提供的小组码，申请加入小组", "请输入小组码", "2"),
            listOf(b.titleLayout.titleTextView.text, b.stvText.text, b.tfClassCode.input.hint, b.tvUnread.text).map { it.toString() })
        assertTrue(b.stvText.width > 0 && b.tfClassCode.bottomLine!!.isShown && b.tfClassCode.bottomLine!!.background != null && b.tvUnread.isShown)
        // 48dp is converted with the display density and truncated to int (at density 2.0 this is
        // 96), and it must equal the laid-out button height.
        assertEquals((48 * join.resources.displayMetrics.density).toInt(), b.joinClassBtn.height)
        b.flRed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ParentMyClassRecordListActivity::class.java.name, shadowOf(join).nextStartedActivity.component!!.className)
        // Opening the records resets the shared unread count to 0 and hides the badge.
        assertEquals(0, ParentMineCache.unreadClassApplyArchive.value)
        assertTrue(!b.tvUnread.isShown)
    }
}
