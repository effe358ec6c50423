package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.os.Looper
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.mirror.MagicMirrorMainFragment
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentTabActivityTest {

    @Test
    fun theParentMainScreenOpensOnTheMagicMirrorTab() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        HttpConfigure.init(app, object : HttpConfigInterface() {
            override fun logPrint(i: Int, tag: String, msg: String) {}
            override fun getChannel(): String? = null
        })
        // Nothing listens on this port, so every request fails as an unreachable server would.
        Urls.BASE_URL = "http://localhost:1/"
        HttpRequester.init(Urls.BASE_URL)
        // The event log that the tab screen writes to, as BigApp sets it up.
        OkayLogPrintManager.init(app, Urls.BASE_URL, "okayplus")

        // A parent signed in with one bound child: the mirror tab shows the mirror, not the bind notice.
        OkaySystem.getInstance().setLoginPhone("13800000000")
        OkayUser.getInstance().setUser(UserInfo().apply {
            uid = "1"
            token = "t"
            role = "0"
            isbind = "1"
            childinfos = listOf(UserInfo.ChildInfosEntity().apply { childid = "2"; name = "child" })
        })

        val activity = Robolectric.buildActivity(ParentTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("M") is MagicMirrorMainFragment)
    }
}
