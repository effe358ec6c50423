/*
 * Checks that parseMetaOnly turns a reply with no meta object into ecode -1 with the network-error
 * message, and that responseCodeOK rejects it.
 */
package com.lorvavik.jx.core.http

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpResponseUtilTest {

    @Test
    fun aReplyWithoutMetaCountsAsTheNetworkErrorAndNotAsSuccess() {
        val meta = HttpResponseUtil.parseMetaOnly(JSONObject("""{"data":{"list":[]}}"""))

        assertEquals(-1, meta.ecode)
        assertEquals(HttpMeta.makeNetError().meta.emsg, meta.emsg)
        // The parsed meta is wrapped in a new HttpMeta because responseCodeOK takes the whole
        // response.
        assertFalse(HttpResponseUtil.responseCodeOK(HttpMeta().apply { this.meta = meta }))
    }
}
