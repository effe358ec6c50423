/*
 * Loads one count over HTTP: a JSON POST carrying uid, token and studentId goes to a fixed path
 * under UserInfoHelp.roleGateway, the reply is parsed as SicMissed, and its missCount is returned.
 */
package com.lorvavik.phone.parent.module.mine.repository

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.data.bean.SicMissed

class ParentMineRepository : IParentMineRepository {

    /**
     * Returns null whenever tryAwait yields null or the parsed reply lacks data or missCount, so
     * callers must tell null apart from a count of zero.
     */
    override suspend fun loadSicMissedCount(uid: Long, token: String, studentId: Long): Int? {
        return HttpWrapper.postJsonWB("${UserInfoHelp.roleGateway}sapi/device/sic/call_list")
            .addAll(RequestParams().also {
                it.putParam("uid", uid)
                it.putParam("token", token)
                it.putParam("studentId", studentId)
            }.toString())
            .toParser(object : SimpleParser<SicMissed>() {})
            .tryAwait()
            ?.data?.missCount
    }
}
