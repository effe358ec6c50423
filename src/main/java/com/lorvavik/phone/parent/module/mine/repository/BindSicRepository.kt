/*
 * Implements IBindSicRepository by posting JSON bodies through HttpWrapper to read device info,
 * count missed calls and unbind a card. Each method fills a RequestParams with uid, token and the
 * student id, then sends its toString() form. getDevicesInfo hands back the Await for its caller
 * to run, while the two suspend functions await inside tryAwait themselves and reduce the reply to
 * a count or a Boolean.
 */
package com.lorvavik.phone.parent.module.mine.repository

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.utils.await.toOkResponse
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.data.bean.MyDevices
import com.lorvavik.phone.parent.module.mine.data.bean.SicMissed

class BindSicRepository : IBindSicRepository {

    override fun getDevicesInfo(
        uid: Long,
        token: String,
        studentId: Long
    ): Await<MyDevices> {
        // This path is used as given, while the other two calls prefix UserInfoHelp.roleGateway.
        return HttpWrapper.postJsonWB(
            "student-card-pc/api/okay/parent/location/getDeviceInfo"
        ).addAll(
            RequestParams().apply {
                putParam("uid", uid)
                putParam("token", token)
                // Here the student id goes under the key "systemId"; the other requests send it as
                // "studentId".
                putParam("systemId", studentId)
            }.toString()
        ).toParser()
    }

    override suspend fun loadSicMissedCount(
        uid: Long,
        token: String,
        studentId: Long
    ): Int? {
        // Yields null when tryAwait gives no response or the reply has no data, so callers cannot
        // read null as zero.
        return HttpWrapper.postJsonWB(
            UserInfoHelp.roleGateway + "sapi/device/sic/call_list"
        ).addAll(
            RequestParams().apply {
                putParam("uid", uid)
                putParam("token", token)
                putParam("studentId", studentId)
            }.toString()
        ).toParser<SicMissed?>().tryAwait()?.data?.missCount
    }

    override suspend fun unbind(
        uid: Long,
        token: String,
        studentId: Long,
        sicImei: String
    ): Boolean {
        // isSuccessful is nullable after the safe calls, and value() turns it into the non-null
        // Boolean this method returns.
        return HttpWrapper.postJsonWB(
            UserInfoHelp.roleGateway + "sapi/device/sic/unbind"
        ).addAll(
            RequestParams().apply {
                putParam("uid", uid)
                putParam("token", token)
                putParam("studentId", studentId)
                putParam("sicImei", sicImei)
            }.toString()
        ).toOkResponse().tryAwait()?.isSuccessful.value()
    }
}
