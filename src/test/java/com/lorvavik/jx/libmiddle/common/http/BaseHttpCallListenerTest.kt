/*
 * Checks that a jx reply whose meta carries ecode 40003 still reaches the listener's onSuccess
 * and, once the main looper has run, leaves the parent signed out.
 */
package com.lorvavik.jx.libmiddle.common.http

import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.phone.app.TestBigApp
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class BaseHttpCallListenerTest {

    /** BigApp's start joins the jx log-out: a refused token in a jx reply signs the parent out. */
    @Test
    fun aRefusedTokenSignsTheParentOut() {
        OkaySystem.getInstance().setLoginPhone("13800000000")
        // A login phone and a user with uid, token and role make isLogin true before any reply
        // arrives, so the later false can only come from the reply.
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "1"; token = "t"; role = "0" })
        assertTrue(OkayUser.getInstance().isLogin)
        var handed = false
        val listener = object : BaseHttpCallListener() {
            override fun onSuccess(result: JSONObject) { handed = true }
        }

        // onSuccessed is the entry the HTTP layer calls with a parsed reply; here it is driven
        // directly with the refused-token body.
        listener.onSuccessed(JSONObject("""{"meta":{"ecode":40003,"emsg":"token"}}"""))
        // Idling runs whatever the reply posted to the main looper before isLogin is read.
        ShadowLooper.idleMainLooper()

        assertTrue(handed)
        assertFalse(OkayUser.getInstance().isLogin)
    }
}
