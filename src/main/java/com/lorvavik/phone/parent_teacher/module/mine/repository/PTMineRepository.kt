/*
 * Posts uid, token and studentId as a JSON body to the role gateway's call-list endpoint, parses
 * the reply as SicMissed and hands back only its missCount.
 */
package com.lorvavik.phone.parent_teacher.module.mine.repository

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.parent.module.mine.data.bean.SicMissed
import com.lorvavik.phone.parent_teacher.module.mine.utils.UserInfoHelp

class PTMineRepository : IPTMineRepository {
    override suspend fun loadSicMissedCount(uid: Long, token: String, studentId: Long): Int? {
        // The endpoint is built by plain string concatenation onto whatever gateway UserInfoHelp
        // returns at call time.
        val await = HttpWrapper.postJsonWB(UserInfoHelp.getRoleGateway() + "sapi/device/sic/call_list")
            .addAll(RequestParams().also {
                it.putParam("uid", uid)
                it.putParam("token", token)
                it.putParam("studentId", studentId)
            }.toString())
            .toParser<SicMissed>(object : SimpleParser<SicMissed>() {})
            .tryAwait()
        // A null awaited result, null data or null missCount each yield null to the caller, not
        // zero.
        return await?.data?.missCount
    }
}
