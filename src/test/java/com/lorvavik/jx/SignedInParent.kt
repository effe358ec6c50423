/*
 * Gives tests the app state a real start would leave. startApp wires the shared contexts, theme,
 * skin, HTTP configuration, base URL, log upload and router. start adds a parent role, a login
 * phone and a user with one bound child on top of that. Urls.BASE_URL is set before
 * HttpRequester.init reads it, and start signs in only after startApp has run. tapLater clears the
 * click throttle so the next tap in a test is not dropped.
 */
package com.lorvavik.jx

import android.app.Application
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.role.RoleUtil
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.robolectric.RuntimeEnvironment

/** What BigApp's start sets up for the jx screens, with a parent signed in (phone [PHONE]). */
object SignedInParent {
    const val PHONE = "13800000000"

    /** The start alone, nobody signed in. Requests go to [server]; without one, nowhere (as to an unreachable server). */
    fun startApp(server: LocalHttpServer? = null, student: Boolean = false): Application {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        SkinContext.context = app
        // The lambda captures student, so the skin sees the role chosen for this start every time
        // it asks.
        SkinContext.isRoleStudent = { student }
        HttpConfigure.init(app, object : HttpConfigInterface() {
            override fun logPrint(i: Int, tag: String, msg: String) {}
            override fun getChannel(): String? = null
        })
        // Nothing listens on port 1.
        Urls.BASE_URL = server?.url ?: "http://localhost:1/"
        // HttpRequester gets the same base URL that Urls holds, so both point at the local server
        // or both at port 1.
        HttpRequester.init(Urls.BASE_URL)
        OkayLogPrintManager.init(app, "http://localhost:1/", "okayplus")
        OkRouter.init(app)
        return app
    }

    /** [startApp] with a parent signed in who has one bound child. */
    fun start(server: LocalHttpServer? = null, parentName: String = "王芳"): Application {
        val app = startApp(server)
        RoleUtil.getInstance().setRole(RoleUtil.ROLE_PARENT)
        OkaySystem.getInstance().setLoginPhone(PHONE)
        OkayUser.getInstance().setUser(UserInfo().apply {
            uid = "1"; token = "t"; role = "0"; isbind = "1"; name = parentName; phone = PHONE; bindpassword = 1
            childinfos = mutableListOf(UserInfo.ChildInfosEntity().apply { childid = "2"; this.name = "child" })
        })
        tapLater()
        return app
    }

    /** The screens drop a tap that comes within two seconds of the last one (CommonUtils): the next tap is a later one. */
    fun tapLater() = CommonUtils::class.java.getDeclaredField("lastClickTime").run {
        // setLong is given null for the instance, so the field is static. It is private, hence the
        // reflection. Setting 0 puts the last tap far enough back that the next one passes the
        // two-second check.
        isAccessible = true
        setLong(null, 0L)
    }
}
