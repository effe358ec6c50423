/*
 * Drives the student's mine tab against a LocalHttpServer that answers the user info request, then
 * follows the tap on the head into the self info screen. logIn brings up the main activity as a
 * student pointed at that server, and openTab switches it to the mine tab. The intent the tap
 * started is read from the activity's shadow and built into a real StudentMyselfInfoActivity, so
 * that screen's views can be read. The @After hook logs out, so the next test starts without a
 * session.
 */
package com.lorvavik.phone.student.module.mine.ui.activity

import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.MainActivityTabsTest
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.openTab
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.widgets.skin.list.ListItem2
import com.lorvavik.phone.common.widgets.skin.list.ListMineItem
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class StudentMyselfInfoActivityTest {

    @After
    fun loggedOut() = logOut()

    /** The student's mine tab shows the name the server gives and its setting entry; its head opens the self info, titled 个人信息. */
    @Test
    fun theMineTabShowsTheStudentAndItsHeadOpensTheSelfInfo() = LocalHttpServer().use { server ->
        server.answer(MainActivityTabsTest.USER_INFO, """{"code":0,"data":{"name":"李同学","gradeName":"三年级","regionName":"北京"}}""")
        val main = logIn(Role.STUDENT, server)
        main.openTab(MainTabConfig.MINE)
        val name = main.findViewById<TextView>(R.id.tv_name)
        // The name view stays empty until the user info answer has been applied, so the assertions
        // wait for text to appear before reading it.
        awaitAnswers { name.text.isNotEmpty() }

        assertEquals("李同学", name.text.toString())
        assertEquals("设置", main.findViewById<ListMineItem>(R.id.cl_setting).title.text.toString())
        main.findViewById<android.view.View>(R.id.cl_head).performClick()
        // nextStartedActivity is the intent the tap asked for; building the activity from it runs
        // the info screen with the same extras the app would pass.
        val info = Robolectric.buildActivity(StudentMyselfInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("个人信息", info.binding.titleLayout.titleTextView.text.toString())
        // Both rows repeat values from the server's answer, 李同学 as the name and 三年级 as the grade;
        // regionName is sent but never checked.
        assertEquals("李同学", info.findViewById<ListItem2>(R.id.li_name).getRightText())
        assertEquals("三年级", info.findViewById<ListItem2>(R.id.li_grade).getRightText())
    }
}
