/*
 * Hosts the teacher's mine fragment, obtained through its P2M launcher, in a bare
 * FragmentActivity, and follows its taps into the activities they start. Each test calls P2M.init
 * and Gloading.initDefault with a GlobalAdapter before it builds the fragment, so both are ready
 * when the fragment's views are made. The second test also points the app at this class's server
 * and writes the account module's user info and login status straight into its mutable events
 * instead of logging in. Started activities are read from the host's shadow; the self info one is
 * then built into a real activity. After each test the server is closed and the login forgotten.
 */
package com.lorvavik.phone.teacher.module.mine

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.main.forgetLogIn
import com.lorvavik.phone.common.module.main.pointAt
import com.lorvavik.phone.teacher.module.mine.ui.activity.TeacherSelfInfoActivity
import org.junit.After
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMine
import com.lorvavik.phone.teacher.module.mine.ui.activity.TeacherMineStudentActivity
import com.p2m.core.P2M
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
class TeacherMineFragmentTest {

    private val server = LocalHttpServer()

    @After
    fun logOut() {
        server.close()
        forgetLogIn()
    }

    /**
     * The teacher's mine tab comes from its P2M launcher (the loading adapter set as the main
     * module's init sets it); its one feature, my students, opens the students page.
     */
    @Test
    fun theMyStudentsFeatureOpensTheStudentsPage() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        Gloading.initDefault(GlobalAdapter())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so requireView already returns its view on
        // the next line.
        val fragment = P2M.launcherOf(TeacherMine::class.java).fragmentOfTeacherMine.navigation()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val features = fragment.requireView().findViewById<RecyclerView>(R.id.rv_teacher_features)
        // measure with spec 0 (unspecified) and a 1000 by 1000 layout give the list a size, so its
        // rows exist as children before getChildAt(0) is tapped.
        features.measure(0, 0)
        features.layout(0, 0, 1000, 1000)
        features.getChildAt(0).performClick()
        // Runs whatever the tap posted to the main looper, so the start request is recorded before
        // the shadow is asked for it.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(host).nextStartedActivity
        // Only the target class is compared; the extras of the started intent are not checked.
        assertEquals(TeacherMineStudentActivity::class.java.name, started.component!!.className)
    }

    /** A tap on the head of the logged teacher's mine tab opens the self info (个人信息), which shows the teacher's name and, as the OK account, the uid (as account safety does), under the teacher's head picture; on a short screen its rows scroll to the last. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun theHeadOpensTheSelfInfoScreen() {
        P2M.init(RuntimeEnvironment.getApplication())
        Gloading.initDefault(GlobalAdapter())
        pointAt(server)
        // The uid 8 is what the OK account row must show later, and 王老师 is what the name row must
        // show.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = UserInfo.Teacher(8L, "tk", Entrance.LOGIN).apply { name = "王老师" }
        P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = LoginStatus.TEACHER
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = P2M.launcherOf(TeacherMine::class.java).fragmentOfTeacherMine.navigation()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<View>(R.id.cl_head).performClick()
        ShadowLooper.idleMainLooper()

        val info = Robolectric.buildActivity(TeacherSelfInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("王老师", info.binding.liName.findViewById<TextView>(R.id.subTitle).text.toString())
        assertEquals("8", info.binding.liOkAccount.findViewById<TextView>(R.id.subTitle).text.toString())
        assertEquals("个人信息", info.binding.titleLayout.titleTextView.text.toString())
        assertNotNull(info.binding.ivHeader.drawable)
        (info.binding.llContent.parent as ScrollView).scrollTo(0, info.binding.llContent.height)
        val shown = Rect()
        // getGlobalVisibleRect is true when any part of the row shows, so the height comparison is
        // what proves the subject row is shown whole.
        assertTrue(info.binding.liSubject.getGlobalVisibleRect(shown) && shown.height() == info.binding.liSubject.height)
    }
}
