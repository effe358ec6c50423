package com.lorvavik.phone.common.module.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class MainActivityTabsTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @After
    fun loggedOut() = logOut()

    /** The tab bar leaves the tab's body its room: the AI service tab lays out the services the server names. */
    @Test
    fun theAIServiceTabShowsTheServicesOfTheServer() = LocalHttpServer().use { server ->
        server.answer(USER_INFO, """{"code":0,"data":{"name":"王一","childId":9}}""")
        server.answer("plus-okay-middle/sapi/mall/goods/device_and_goods_list", """{"code":0,"data":{"deviceInfo":[]}}""")
        server.answer("plus-okay-middle/sapi/message/help/list", """{"code":0,"data":{"list":[
            {"name":"平板使用指南","checkedIcon":"a.png","url":"https://h5.test/1"},{"name":"学习报告","checkedIcon":"b.png","url":"https://h5.test/2"}]}}""")
        val main = logIn(Role.PARENT, server, childUid = 9L)

        main.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar).getTabViewByKey(MainTabConfig.AI_SERVICE.key)!!.performClick()
        val list = main.findViewById<RecyclerView>(R.id.rv_ai_service)
        awaitAnswers { texts(list).contains("学习报告") }

        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("平板使用指南", "学习报告")))
    }

    companion object {
        const val USER_INFO = "ok-app-web/v1/user/getUserInfo"
    }
}
