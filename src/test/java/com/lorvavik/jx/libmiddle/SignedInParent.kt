package com.lorvavik.jx.libmiddle

import android.app.Application
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.role.RoleUtil
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.robolectric.RuntimeEnvironment

/** What BigApp's start sets up for the jx middle layer's screens, with a parent signed in (phone 13800000000). */
object SignedInParent {
    const val PHONE = "13800000000"

    fun start(): Application {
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
        OkayLogPrintManager.init(app, Urls.BASE_URL, "okayplus")
        OkRouter.init(app)
        RoleUtil.getInstance().setRole(RoleUtil.ROLE_PARENT)
        OkaySystem.getInstance().setLoginPhone(PHONE)
        OkayUser.getInstance().setUser(UserInfo().apply {
            uid = "1"; token = "t"; role = "0"; isbind = "1"; phone = PHONE; bindpassword = 1
            childinfos = listOf(UserInfo.ChildInfosEntity().apply { childid = "2"; name = "child" })
        })
        return app
    }
}
