/*
 * Runs the coupon pop-up flow against a local HTTP server that `pointAt` makes the app's requests
 * go to, with `server.answer` giving a canned body for each request path. `pullCoupon` is a
 * suspend call, run with `runBlocking`, that leaves a dialog up, and each test then reads that
 * dialog through `ShadowDialog.getLatestDialog()`. The first test claims the coupon by tapping its
 * image and waits for the listener to count the claim. The second shows that a missing expiry date
 * hides the expiry line.
 */
package com.lorvavik.phone.common.module.student.coupon

import android.app.Activity
import android.view.View
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.pointAt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Canned answer with code 0. The second test deletes its `serviceEndTime` entry by exact text
 * replacement, so that substring must stay exactly as written here or the date will not be
 * removed.
 */
private const val OFFER = """{"code":0,"data":{"couponId":5,"couponTitle":"体验券","couponRemark":"一次讲解","couponName":"讲解券","serviceNum":1,"serviceEndTime":"2030-01-01"}}"""

@RunWith(RobolectricTestRunner::class)
class CouponCollectionUtilTest {

    /** Claiming the offered coupon tells the caller's listener that it was collected. */
    @Test
    fun claimingTheOfferedCouponTellsTheListener() = LocalHttpServer().use { server ->
        pointAt(server)
        server.answer("ok-app-web/v1/coupon/selectCouponInfo", """$OFFER""")
        // The claim request only needs a code-0 answer; its empty `data` is enough for the
        // listener to be told.
        server.answer("ok-app-web/v1/coupon/winCoupon", """{"code":0,"data":{}}""")
        var collected = 0
        val listener = object : CouponListener {
            override fun onCouponCollectDone() { collected++ }
            override fun onCouponCancel() {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        runBlocking { CouponCollectionUtil.pullCoupon(activity, listener) }

        // The claim request goes out asynchronously after the tap, so the count is polled rather
        // than read at once.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_coupon_collection).performClick()
        awaitAnswers { collected > 0 }

        // Exactly one, so the listener firing twice for a single tap also fails.
        assertEquals(1, collected)
    }

    /** An offer without an expiry date is shown, without the expiry line. */
    @Test
    fun anOfferWithoutExpiryIsShownWithoutTheExpiryLine() = LocalHttpServer().use { server ->
        pointAt(server)
        // Removing the leading comma together with the field keeps the JSON valid.
        server.answer("ok-app-web/v1/coupon/selectCouponInfo", OFFER.replace(""","serviceEndTime":"2030-01-01"""", ""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A null listener is accepted when nothing needs to hear the outcome.
        runBlocking { CouponCollectionUtil.pullCoupon(activity, null) }

        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_valid_time).visibility)
    }
}
