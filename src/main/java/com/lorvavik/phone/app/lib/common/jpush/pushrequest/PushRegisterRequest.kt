/*
 * Binds and unbinds this device's JPush registration id with the push-center service. Each request
 * wraps an entity (app name, registration id, system id list, system type) in an envelope with app
 * key, millisecond timestamp and version code, then posts it as JSON. Unbinding also signs the
 * comma-joined id list. The ByCoroutine wrappers launch the suspend calls without waiting, and
 * results are only logged, never returned.
 */
package com.lorvavik.phone.app.lib.common.jpush.pushrequest

import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.getUnboxed
import com.lorvavik.phone.app.lib.common.jpush.bean.RegisterPushBean
import com.lorvavik.phone.app.lib.common.utils.Device
import com.lorvavik.phone.app.lib.common.utils.EncryptUtils
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object PushRegisterRequest {

    /**
     * 向服务器推送，绑定推送id
     */
    suspend fun sendRegpush(systemIds: ArrayList<Long>?) {
        Log.d("PushRegisterRequest", "$systemIds")
        // A null list yields an empty JSON array, so the request still goes out with "systemIds":
        // [].
        val ids = JSONArray().apply {
            //系统id
            systemIds?.forEach {
                put(it)
            }
        }
        // If getThirdPushId returns null, JSONObject.put with a null value removes the key, so
        // registerId is then absent from the entity.
        val entity = JSONObject().apply {
            //应用名称
            put("appName", "OK_APP")
            //推送id
            put("registerId", getThirdPushId())
            //id列表
            put("systemIds", ids)
            //系统类型
            put("systemType", "1")
        }
        // runCatching turns any exception from building, sending or parsing into a failed Result,
        // so this method does not throw to its caller.
        val result = runCatching {
            val createParam =
                HttpWrapper.postJsonWB("push-center/api/okcloudpush/account/v2/register")
            val json = JSONObject().apply {
                //应用key
                put("appKey", "OK_APP")
                //实体
                put("entity", entity)
                //时间戳 毫秒
                put("timestamp", System.currentTimeMillis())
                //版本号
                put("vc", "${Device.versionCode}")
            }.toString()

            createParam.addAll(json).toParser(object : SimpleParser<OkayBaseResponse<RegisterPushBean>>() {})
                .tryAwait().getUnboxed()
        }
        if (result.isSuccess) {
            Log.d("PushRegisterRequest", "onSuccess")
        }
        if (result.isFailure) {
            Log.d("PushRegisterRequest", "onFailure")
        }
    }

    /**
     * 向服务器解绑jpush id
     */
    suspend fun unRegisterJgPushId(systemIds: ArrayList<Long>?) {
        // Collects the same ids as one comma-joined string, which is what gets signed.
        val sb = StringBuilder()
        //系统id
        val idArray = JSONArray().apply {
            systemIds?.forEachIndexed { index, id ->
                put(id)
                sb.append(id).apply {
                    // No comma after the last id: [3, 7, 9] becomes "3,7,9"; a null or empty list
                    // leaves the string empty.
                    if (index != systemIds.size - 1) {
                        sb.append(",")
                    }
                }
            }
        }
        // Same fields as in sendRegpush plus systemSign, computed by EncryptUtils from the joined
        // id string.
        val entity = JSONObject().apply {
            //应用名称
            put("appName", "OK_APP")
            //推送id
            put("registerId", getThirdPushId())
            //id列表
            put("systemIds", idArray)
            //系统签名
            put("systemSign", EncryptUtils.encrypt(sb.toString(), "YOUR_SIGN_KEY"))
            //系统类型
            put("systemType", "1")
        }

        val result = runCatching {
            val createParam = HttpWrapper.postJsonWB("push-center/api/okcloudpush/account/v2/unbind")
            val json = JSONObject().apply {
                //应用key
                put("appKey", "OK_APP")
                //实体
                put("entity", entity)
                //时间戳 毫秒
                put("timestamp", System.currentTimeMillis())
                //版本号
                put("vc", "${Device.versionCode}")
            }.toString()

            createParam.addAll(json).toParser(object : SimpleParser<OkayBaseResponse<RegisterPushBean>>() {})
                .tryAwait().getUnboxed()

        }
        if (result.isSuccess) {
            Log.d("PushRegisterRequest", "onSuccess")
        }
        if (result.isFailure) {
            Log.d("PushRegisterRequest", "onFailure")
        }
    }

    /**
     * 获取极光推送id
     */
    fun getThirdPushId(): String? {
        // Read from JPush on every call, so each request sends whatever id JPush currently holds.
        return JPushInterface.getRegistrationID(applicationGlobal)
    }

    /**
     * A new scope is made per call and launch switches to Dispatchers.Default, so the network work
     * runs off the main thread and the caller returns at once.
     */
    fun registerPushByCoroutine(systemIds: ArrayList<Long>?) {
        Log.d("PushRegisterRequest", "registerPushByCoroutine")
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Default) {
            sendRegpush(systemIds)
        }
    }

    /**
     * Same pattern for unbinding; the caller gets no result or completion signal.
     */
    fun unRegisterPushByCoroutine(systemIds: ArrayList<Long>?) {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Default) {
            unRegisterJgPushId(systemIds)
        }
    }
}
