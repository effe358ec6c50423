/*
 * Replaces the shared OkayWXApi's wxApi with a dynamic proxy that records every sendReq. It then
 * checks that a Moments share of a 30-character text sends one timeline request whose description
 * is the first 24 characters plus "...". The real api is put back afterwards.
 */
package com.lorvavik.jx.core.share

import android.app.Application
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkayWXApiTest {

    @Test
    fun aMomentsShareOfALongTextSendsItsFirst24CharactersAndAnEllipsis() {
        val sent = ArrayList<BaseReq>()
        // Stands for the WeChat app: keeps what the share hands it.
        val api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as BaseReq)
            // Every method returning a primitive boolean answers true, and all other methods
            // answer null.
            if (method.returnType == java.lang.Boolean.TYPE) true else null
        } as IWXAPI
        val wx = OkayWXApi.getInstance()
        val before = wx.wxApi
        wx.wxApi = api
        try {
            // Three runs of ten characters give 30 in all, so the cut at 24 keeps two full runs
            // plus the first four characters of the third.
            val text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十"
            wx.share(OkayWXApi.WEIXIN_CIRCLE, "https://h5.example/a", "标题", text,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))

            // single() also fails if the share sent nothing or sent more than one request.
            val req = sent.single() as SendMessageToWX.Req
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
            assertEquals(text.substring(0, 24) + "...", req.message.description)
        } finally {
            // Restoring the real api in finally keeps later tests from sending to this proxy even
            // when an assertion fails.
            wx.wxApi = before
        }
    }
}
