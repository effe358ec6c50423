/*
 * Builds the signature string entirely on the device from three constants and the current time in
 * seconds. The signed text lists identifier, app id, time and expire in a fixed order, each line
 * ending in a newline. The JSON carries the same values, so both take the one time reading.
 */
package com.lorvavik.phone.app.init

import android.util.Base64
import java.util.zip.Deflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * Signs a test user for TRTC locally: the signature is an HMAC-SHA256 over the user, app id and
 * times, packed with them as deflated JSON in URL-safe Base64. Only for test rooms; the app id
 * and key are placeholders to fill with a test account's.
 */
object TrtcGenerateTestUserSig {
    private const val SDKAPPID = 0L
    private const val EXPIRETIME = 604800L
    private const val SECRETKEY = "placeholder-secret-key"

    fun genTestUserSig(userId: String?): String {
        val time = System.currentTimeMillis() / 1000
        val content = "TLS.identifier:$userId\nTLS.sdkappid:$SDKAPPID\nTLS.time:$time\nTLS.expire:$EXPIRETIME\n"
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SECRETKEY.toByteArray(), "HmacSHA256"))
        val sig = Base64.encodeToString(mac.doFinal(content.toByteArray()), Base64.NO_WRAP)
        val json = JSONObject()
            .put("TLS.ver", "2.0").put("TLS.identifier", userId).put("TLS.sdkappid", SDKAPPID)
            .put("TLS.expire", EXPIRETIME).put("TLS.time", time).put("TLS.sig", sig)
        val deflater = Deflater()
        deflater.setInput(json.toString().toByteArray())
        deflater.finish()
        val buffer = ByteArray(2048)
        // deflate fills at most the 2048-byte buffer and returns how many bytes it wrote; only
        // that many are encoded below.
        val length = deflater.deflate(buffer)
        deflater.end()
        // The Base64 output is made URL-friendly by mapping + to *, / to - and = to _.
        return Base64.encodeToString(buffer.copyOf(length), Base64.NO_WRAP)
            .replace('+', '*').replace('/', '-').replace('=', '_')
    }
}
