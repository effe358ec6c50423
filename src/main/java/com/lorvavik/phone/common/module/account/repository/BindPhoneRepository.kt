/*
 * Binds a phone number to an account and requests verification codes, using two transports.
 * bindPhone builds its JSON body here and posts it through HttpWrapper. It then parses the reply
 * as an OkayBaseResponse of Boolean and unwraps the payload. sendVerifyCode goes through the
 * injected Http client instead.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.unboxed
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.remote.Http
import org.json.JSONObject

class BindPhoneRepository(private val remoteHttp: Http) : IBindPhoneRepository {

    override suspend fun bindPhone(
        phone: String,
        code: String,
        traceNo: String,
        role: Int,
        systemId: Long,
    ): Boolean {
        // The role parameter is sent under the key userType, so renaming keys changes the request
        // the server receives. tryAwait suspends until the parsed response arrives, and unboxed
        // takes the Boolean out of it.
        return HttpWrapper.postJsonWB("ok-app-web/v1/user/bindPhone")
            .addAll(
                JSONObject().apply {
                    put("code", code)
                    put("phone", phone)
                    put("systemId", systemId)
                    put("traceNo", traceNo)
                    put("userType", role)
                }.wrapToString()
            )
            .toParser(object : SimpleParser<OkayBaseResponse<Boolean>>() {})
            .tryAwait()
            .unboxed
    }

    override suspend fun sendVerifyCode(role: Int, phone: String): PhoneCodeResponse {
        // The fixed third argument is passed on every request and is not exposed to callers.
        return remoteHttp.getPhoneCode(role, phone, 4)
    }
}
