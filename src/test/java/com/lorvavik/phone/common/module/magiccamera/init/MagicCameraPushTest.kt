/*
 * Feeds JPush custom messages to the magic camera push listener and watches OCRApi's common event
 * helper for what they raise. The account passed in is a proxy that fails on any call. Each test
 * therefore also proves that handling these messages never touches the account.
 */
package com.lorvavik.phone.common.module.magiccamera.init

import android.app.Application
import androidx.lifecycle.Observer
import cn.jpush.android.api.CustomMessage
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountApi
import com.lorvavik.phone.ocr.api.OCRApi
import com.lorvavik.phone.ocr.api.internal.event.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicCameraPushTest {

    @Test
    fun clapAnalysisPush_raisesTheClapResultOnlyWithAPicId() {
        val events = mutableListOf<Event>()
        // Each delivered event is collected so the test can check how many were raised and of
        // which type.
        val observer = Observer<Event> { events += it }
        OCRApi.commonEventHelper.observeForeverEvent(observer)
        events.clear() // a latest event kept from before is delivered on observing
        // This dynamic proxy implements CommonAccountApi and throws on every method, so any use of
        // the account fails the test.
        val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CommonAccountApi::class.java)) { _, _, _ ->
            throw AssertionError("a silent push needs no account")
        } as CommonAccountApi
        val listener = MagicCameraInitRegisterPushMessageListenerClosure(account)
        val context = RuntimeEnvironment.getApplication()

        // The first message has type 1206 but no picId. The second adds picId 42, and only it
        // should yield an event.
        listener.onMessage(context, CustomMessage().apply { extra = """{"type":1206}""" })
        listener.onMessage(context, CustomMessage().apply { extra = """{"type":1206,"picId":42}""" })
        // The observer is removed before the assertions, so events raised elsewhere later are not
        // collected.
        OCRApi.commonEventHelper.removeObserve(observer)

        assertEquals(listOf(Event.Type.CLAP_RESULT), events.map { it.type })
        // The picId 42 from the JSON comes back as 42L through getClapResult.
        assertEquals(42L, events.single().getClapResult())
    }

    @Test
    fun aSilentPushWithoutExtraIsIgnored() {
        val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CommonAccountApi::class.java)) { _, _, _ ->
            throw AssertionError("a silent push needs no account")
        } as CommonAccountApi

        // A CustomMessage with no extra set; the test passes when onMessage returns without
        // throwing.
        MagicCameraInitRegisterPushMessageListenerClosure(account).onMessage(RuntimeEnvironment.getApplication(), CustomMessage())
    }
}
