/*
 * Opens the AI service fragment from its P2M launcher inside a bare FragmentActivity. A single
 * OkHttp interceptor answers every request in place of the network. The help list path gets the
 * test's code and body, and every other path gets 404. The main looper is pumped until the
 * fragment's MultiTypeAdapter holds items. The tests then check the order and content of the
 * hardware, member zone and software items, including the fallback when the help list request
 * fails.
 */
package com.lorvavik.phone.common.module.aiservice

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.api.okayhttp.OkayHttpPlugins
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.aiservice.model.bean.HardwareServices
import com.lorvavik.phone.common.module.aiservice.model.bean.MemberZone
import com.lorvavik.phone.common.module.aiservice.model.bean.SoftWare
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiService
import com.p2m.core.P2M
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class AIServiceFragmentTest {

    /** Paths the fake server was asked for. */
    private val asked = ArrayList<String>()

    @Before
    fun startModules() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        // The default loading adapter is set before any fragment is created.
        Gloading.initDefault(GlobalAdapter())
        // The account's user info is there: the page asks for its services at once.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfoFetchStatus.value =
            UserInfoFetchStatus.COMPLETED(UserInfo.Parent(7L, "token", Entrance.LOGIN))
    }

    /** Answers every request in place of the server: the help list with [helpListCode]. */
    private fun answerHelpList(helpListCode: Int, body: String) {
        // Installing a second time does nothing: only the first call adds the interceptor.
        FakeServer.install()
        // Every request is answered here and none reaches the network. Non-help-list paths get 404
        // with an empty body.
        FakeServer.answer = { request ->
            asked.add(request.url.encodedPath)
            val isHelpList = request.url.encodedPath.endsWith("sapi/message/help/list")
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(if (isHelpList) helpListCode else 404)
                .message("")
                .body((if (isHelpList) body else "").toResponseBody("application/json".toMediaType()))
                .build()
        }
    }

    /**
     * The HTTP plugins outlive one test (the tests of a class share their sandbox), so one
     * interceptor is added once and answers with the current test's answer.
     */
    private object FakeServer {
        /**
         * While this is null the interceptor passes the request on through chain.proceed
         * unchanged.
         */
        var answer: ((Request) -> Response)? = null

        /**
         * The lazy block runs addInterceptor on first access only, so repeated installs never
         * stack interceptors.
         */
        private val installed by lazy {
            OkayHttpPlugins.getPlugins().addInterceptor(Interceptor { chain -> answer?.invoke(chain.request()) ?: chain.proceed(chain.request()) })
        }

        fun install() {
            // Reading the lazy value is what triggers the one-time install.
            installed
        }
    }

    /** Later tests of the sandbox reach their own servers. */
    @After
    fun uninstall() {
        FakeServer.answer = null
    }

    private fun openScreen(): List<Any> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is created through the launcher, as the app does.
        val fragment: Fragment = P2M.launcherOf(CommonAiService::class.java).fragmentOfAiService.navigation()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_ai_service)
        val adapter = list.adapter as MultiTypeAdapter
        // The request runs on OkHttp's thread; its answer comes back on the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        // The loop polls every 20 ms for up to 10 s. Past the deadline the items are returned as
        // they are.
        while (adapter.items.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return adapter.items
    }

    @Test
    fun theScreenListsTheSoftwareServicesOfTheHelpList() {
        // Status 200 with code 0 and one list entry.
        answerHelpList(
            200,
            """{"code":0,"data":{"list":[{"name":"平板使用指南","icon":"a.png","checkedIcon":"b.png","url":"https://h5.test/help/1"}]}}"""
        )

        val items = openScreen()

        assertTrue(asked.any { it.endsWith("sapi/message/help/list") })
        // No student is bound: the hardware card offers no device, then the member zone, then
        // the software services the help list named.
        assertFalse((items[0] as HardwareServices).isHaveDevice)
        assertTrue(items[1] is MemberZone)
        val services = (items[2] as SoftWare).list
        assertEquals(listOf("平板使用指南"), services.map { it.title })
        // The service takes its icon from checkedIcon ("b.png"), not from icon ("a.png").
        assertEquals("b.png", services[0].icon)
        // The entry's url becomes the service's path.
        assertEquals("https://h5.test/help/1", services[0].path)
    }

    @Test
    fun aFailedHelpListLeavesOnlyTheDefaultPhoneConsulting() {
        // Status 500 with an empty body, so the help list adds nothing.
        answerHelpList(500, "")

        val items = openScreen()

        // Neither a student nor a parent is logged in: software consulting is not offered.
        val services = (items[2] as SoftWare).list
        assertEquals(listOf("电话咨询"), services.map { it.title })
        // The single remaining entry is the phone consulting one, with type 1.
        assertEquals(1, services[0].type)
    }
}
