/*
 * Links the IM connection, the scene's handler and the web pages that show the scene. A page's
 * send goes through the user found by appAccount in IMClient.userMap, and the packet id returned
 * is stored with the sending bridge in pendingBridges. When IMUser later reports an ack or a
 * timeout for that id, the handler hears it first, then the bridge that sent it, and the entry is
 * removed. The fetch and upload methods make blocking HTTP calls with uid and scene added. They
 * turn the server's meta/data reply into a ResponseForJSBridge. destroy empties every list and
 * drops the handler, player and recorder.
 */
package com.lorvavik.lib.im

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.webkit.WebView
import com.lorvavik.lib.im.IMClient.BASE_URL
import com.lorvavik.lib.im.IMClient.IMHandler
import com.lorvavik.lib.im.IMUser.IMGroupMessage
import com.lorvavik.lib.im.IMUser.IMMessage
import com.lorvavik.lib.im.IMUser.IMServerAck
import com.lorvavik.mediaplayersdk.player.ISimpleAudioPlayer
import com.lorvavik.mediaplayersdk.recoder.IRecoder
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 场景：一个业务（sceneId）在某个 app 用户（appAccount）下的即时通讯入口。消息由 [IMUser] 按 payload 中的 scene
 * 分发到这里，再交给场景的 [IMHandler]；前端页面（[JSBridge]）的请求经由这里访问通讯中台的 http 接口。
 */
class IMScene(val sceneId: String, val appAccount: String, var handler: IMHandler?) {

    /** 前端页面的自定义处理器，[JSBridge.postMessage] 先交给它们，返回 true 表示已处理 */
    val jsHandlerList: MutableList<JSHandler> = CopyOnWriteArrayList()

    /** 展示此场景的网页，网络状态变化时通知它们 */
    val webViewList: MutableList<WebView> = CopyOnWriteArrayList()

    /** 录音机与播放器由宿主设置，为空时前端的录音、播放请求得到失败码 */
    var audioRecorder: IRecoder? = null
    var player: ISimpleAudioPlayer? = null

    var recordCallBackID: Int = 0
    var recordPath: String? = null
    var recordDuration: Long = 0
    var playCallBackID: Int = 0
    var playAudioID: String? = null

    /** 已发出、等待回执或超时的消息 id -> 发出它的页面 */
    private val pendingBridges = ConcurrentHashMap<String, JSBridge>()

    interface JSHandler {
        fun handleJS(message: String?, bridge: JSBridge): Boolean
    }

    /**
     * 返回给 [JSBridge] 的接口结果。成功时 resultJSON 为 JSONObject 或 JSONArray（isJSONArray），上传文件时为文件地址；
     * 失败时 logString 为请求过程的记录。
     */
    class ResponseForJSBridge(
        val success: Boolean,
        val resultJSON: Any?,
        val isJSONArray: Boolean,
        val logString: String?
    )

    // ---- 消息发送 ----

    internal fun sendMessage(bridge: JSBridge, toAccount: String, payload: ByteArray): String? =
        track(bridge, findUser()?.sendMessage(toAccount, payload))

    /**
     * All three send methods return null and track nothing when no user is logged in under
     * appAccount, or when the user gives back no packet id. In that case the page is never called
     * back for that send.
     */
    internal fun sendGroupMessage(bridge: JSBridge, groupId: Long, payload: ByteArray): String? =
        track(bridge, findUser()?.sendGroupMessage(groupId, payload))

    internal fun sendUnlimitedGroupMessage(bridge: JSBridge, topicId: Long, payload: ByteArray): String? =
        track(bridge, findUser()?.sendUnlimitedGroupMessage(topicId, payload))

    /**
     * The user is looked up on every send rather than cached, so a user that logs in or out later
     * is picked up.
     */
    private fun findUser(): IMUser? {
        val user = IMClient.userMap[appAccount]
        if (user == null) {
            Log.w("IMScene($sceneId).findUser 没有找到用户 $appAccount，无法发送消息")
        }
        return user
    }

    /**
     * Null or empty ids are not stored. A second send reporting the same id replaces the bridge
     * waiting for it.
     */
    private fun track(bridge: JSBridge, packetId: String?): String? {
        if (!packetId.isNullOrEmpty()) {
            pendingBridges[packetId] = bridge
        }
        return packetId
    }

    // ---- IMUser 分发来的事件 ----

    internal fun handleMessageReceive(message: IMMessage) {
        // Incoming messages reach only the scene handler; pages are not told here.
        Log.i("IMScene($sceneId).handleMessageReceive packetId = ${message.packetId}")
        handler?.handleMessage(message)
    }

    internal fun handleGroupMessageReceive(groupMessage: IMGroupMessage) {
        Log.i("IMScene($sceneId).handleGroupMessageReceive packetId = ${groupMessage.packetId}")
        handler?.handleGroupMessage(groupMessage)
    }

    internal fun handleUnlimitedGroupMessageReceive(groupMessage: IMGroupMessage) {
        Log.i("IMScene($sceneId).handleUnlimitedGroupMessageReceive packetId = ${groupMessage.packetId}")
        handler?.handleUnlimitedGroupMessage(groupMessage)
    }

    /**
     * The handler hears the ack before the page does. remove ensures the sending bridge is told at
     * most once, and an ack for a packet this scene did not track reaches only the handler.
     */
    internal fun handleMessageSendSuccess(serverAck: IMServerAck) {
        handler?.handleServerAck(serverAck)
        pendingBridges.remove(serverAck.packetId)?.handleMessageSendSuccess(serverAck)
    }

    /**
     * Timeouts follow the same order as acks and also end the packet's tracking, so an ack
     * arriving after the timeout reaches only the handler.
     */
    internal fun handleMessageSendTimeout(message: IMMessage) {
        handler?.handleSendMessageTimeout(message)
        pendingBridges.remove(message.packetId)?.handleMessageSendTimeout(message)
    }

    internal fun handleGroupMessageSendTimeout(groupMessage: IMGroupMessage) {
        handler?.handleSendGroupMessageTimeout(groupMessage)
        pendingBridges.remove(groupMessage.packetId)?.handleGroupMessageSendTimeout(groupMessage)
    }

    internal fun handleUnlimitedGroupMessageSendTimeout(groupMessage: IMGroupMessage) {
        handler?.handleSendUnlimitedGroupMessageTimeout(groupMessage)
        pendingBridges.remove(groupMessage.packetId)?.handleUnlimitedGroupMessageSendTimeout(groupMessage)
    }

    /**
     * 把与 userId 的会话标记为已读。由中台维护未读数时（[IMClient.updateUnreadCount]）异步上报，不等结果。
     */
    internal fun handleMessageRead(userId: String) {
        Log.i("IMScene($sceneId).handleMessageRead userId = $userId")
        if (!IMClient.updateUnreadCount) {
            return
        }
        val body = JSONObject().apply {
            put("uid", appAccount)
            put("scene", sceneId)
            put("chatId", userId)
        }
        // Headers come from the handler, and an empty map is sent when there is none. The reply is
        // only logged: checkResponse closes it and the text is dropped, and startTime 0 makes it
        // log no cost.
        OkHttpUtil.asyncPostWithJsonAndHeaders(
            BASE_URL + IMClient.UPDATE_UNREAD_COUNT, body, handler?.generateRequestHeader() ?: HashMap(),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("IMScene($sceneId).handleMessageRead 上报已读失败：$e")
                }

                override fun onResponse(call: Call, response: Response) {
                    checkResponse(response, "IMScene($sceneId).handleMessageRead", 0L)
                }
            })
    }

    // ---- 前端页面的接口请求（阻塞，在页面的后台线程调用） ----

    internal fun fetchRawUserInfo(log: StringBuilder?): ResponseForJSBridge =
        get(IMClient.FETCH_USER_INFO, emptyMap(), false, log)

    /**
     * List endpoints (address list, chat lists, history, contacts) pass isJSONArray true, so their
     * data is read as a JSON array. Single-object endpoints pass false.
     */
    internal fun fetchRawAddressList(log: StringBuilder?): ResponseForJSBridge =
        get(IMClient.FETCH_ADDRESS_LIST, emptyMap(), true, log)

    internal fun fetchRawChatList(log: StringBuilder?): ResponseForJSBridge =
        get(IMClient.FETCH_CHAT_LIST, emptyMap(), true, log)

    internal fun fetchRawChatListBeta(log: StringBuilder?): ResponseForJSBridge =
        get(IMClient.FETCH_CHAT_LIST_BETA, emptyMap(), true, log)

    /**
     * row and endDate are sent as decimal strings; for example, row 20 becomes "20".
     */
    internal fun fetchRawChatHistory(
        chatType: String, row: Int, toAccount: String, endDate: Long, log: StringBuilder?
    ): ResponseForJSBridge = get(
        IMClient.FETCH_CHAT_HISTORY,
        mapOf("type" to chatType, "row" to row.toString(), "toAccount" to toAccount, "endDate" to endDate.toString()),
        true, log
    )

    internal fun fetchRawGroupInfo(
        keyId: String, keyType: Long, targetSceneId: String, topicName: String, accounts: String, log: StringBuilder?
    ): ResponseForJSBridge = get(
        IMClient.FETCH_GROUP_INFO,
        mapOf("keyId" to keyId, "keyType" to keyType.toString(), "scene" to targetSceneId,
            "topicName" to topicName, "accounts" to accounts),
        false, log
    )

    internal fun fetchRawGroupInfoBeta(
        accounts: String, topicName: String, uniqueKey: String, log: StringBuilder?
    ): ResponseForJSBridge = get(
        IMClient.FETCH_GROUP_INFO_BETA,
        mapOf("accounts" to accounts, "topicName" to topicName, "uniqueKey" to uniqueKey),
        false, log
    )

    internal fun fetchRawGroupInfoWithIdBeta(topicId: String, log: StringBuilder?): ResponseForJSBridge =
        get(IMClient.FETCH_GROUP_INFO_WITH_ID_BETA, mapOf("topicId" to topicId), false, log)

    /**
     * The accounts are joined with commas, so ["a", "b"] is sent as ids=a,b through the same
     * request as fetchRawContactInfoIds.
     */
    internal fun fetchRawContactInfo(
        keyId: String, keyType: Long, accounts: Array<String>, log: StringBuilder?
    ): ResponseForJSBridge = fetchRawContactInfoIds(keyId, keyType, accounts.joinToString(","), log)

    internal fun fetchRawContactInfoIds(
        keyId: String, keyType: Long, ids: String, log: StringBuilder?
    ): ResponseForJSBridge = get(
        IMClient.FETCH_CONTACT_INFO,
        mapOf("keyId" to keyId, "keyType" to keyType.toString(), "ids" to ids),
        true, log
    )

    /**
     * 上报语音消息的未读状态：action 为 add（收到语音）或 del（已听）。
     */
    internal fun updateUnreadAudioMsg(msgIds: String, action: String, log: StringBuilder?): ResponseForJSBridge {
        // Unlike the GET requests, uid and scene travel in a JSON body here. The reply is parsed
        // as an object.
        val prefix = "IMScene($sceneId).updateUnreadAudioMsg"
        val body = JSONObject().apply {
            put("uid", appAccount)
            put("scene", sceneId)
            put("msgIds", msgIds)
            put("action", action)
        }
        log?.append("$prefix 请求参数：$body\n")
        val startTime = System.currentTimeMillis()
        val response = OkHttpUtil.postWithJsonAndHeaders(
            BASE_URL + IMClient.UPDATE_AUDIO_UNREAD, body, handler?.generateRequestHeader()
        )
        return toResponseForJSBridge(checkResponse(response, prefix, startTime, log), prefix, false, log)
    }

    /**
     * 上传本地文件，成功时 resultJSON 为文件的地址（返回 data 的 url）。
     */
    internal fun uploadFile(path: String, log: StringBuilder?): ResponseForJSBridge {
        val prefix = "IMScene($sceneId).uploadFile"
        val startTime = System.currentTimeMillis()
        val response = OkHttpUtil.uploadFileWithHeaders(
            BASE_URL + IMClient.UPLOAD_FILE, path, handler?.generateRequestHeader(), log
        )
        val data = toResponseForJSBridge(checkResponse(response, prefix, startTime, log), prefix, false, log)
        // The nullable cast accepts the null data of a failed call. On success data is a
        // JSONObject, where a missing url gives an empty string and fails the check below.
        val url = (data.resultJSON as JSONObject?)?.optString("url")
        if (!data.success || TextUtils.isEmpty(url)) {
            log?.append("$prefix 上传后没有得到文件地址\n")
            return ResponseForJSBridge(false, null, false, log.toString())
        }
        return ResponseForJSBridge(true, url, false, log.toString())
    }

    private fun get(
        path: String, parameters: Map<String, String>, isJSONArray: Boolean, log: StringBuilder?
    ): ResponseForJSBridge {
        // Parameters keep insertion order: uid and scene first, then the call's own. A caller key
        // named uid or scene replaces the value but keeps its first position.
        val prefix = "IMScene($sceneId).get $path"
        val startTime = System.currentTimeMillis()
        val allParameters = LinkedHashMap<String, String>()
        allParameters["uid"] = appAccount
        allParameters["scene"] = sceneId
        allParameters.putAll(parameters)
        // An exception from the request becomes a null response, which checkResponse reports as no
        // reply. The page then gets success false instead of a thrown error.
        val response = try {
            OkHttpUtil.getWithHeadersAndParameters(BASE_URL + path, handler?.generateRequestHeader(), allParameters, log)
        } catch (e: Exception) {
            Log.e("$prefix 请求时发生异常：$e")
            log?.append("请求时发生异常：${e.localizedMessage}\n")
            null
        }
        return toResponseForJSBridge(checkResponse(response, prefix, startTime, log), prefix, isJSONArray, log)
    }

    private fun toResponseForJSBridge(
        content: String?, prefix: String, isJSONArray: Boolean, log: StringBuilder?
    ): ResponseForJSBridge {
        // An empty body and a meta error both give success false with no data. Every outcome,
        // success included, carries the log built so far.
        if (content.isNullOrEmpty()) {
            return ResponseForJSBridge(false, null, isJSONArray, log.toString())
        }
        val data = checkResponseWithMeta(content, prefix, isJSONArray, handler, log)
            ?: return ResponseForJSBridge(false, null, isJSONArray, log.toString())
        return ResponseForJSBridge(true, data, isJSONArray, log.toString())
    }

    /**
     * With the bridges cleared and handler null, acks or timeouts arriving later reach no page and
     * are dropped. The player is stopped and the recorder released before their references are
     * cleared.
     */
    internal fun destroy() {
        Log.i("IMScene($sceneId).destroy 销毁场景 ...")
        pendingBridges.clear()
        jsHandlerList.clear()
        webViewList.clear()
        player?.stop()
        audioRecorder?.release()
        player = null
        audioRecorder = null
        handler = null
    }

    companion object {
        /** 中台返回 meta.ecode 为此值时，表示用户 token 失效 */
        private const val ECODE_TOKEN_INVALID = 40003

        /**
         * 取出 http 返回的文本并关闭 response。没有返回、http 状态不是 2xx 或读取失败时为 null。
         */
        internal fun checkResponse(
            response: Response?, logPrefix: String, startTime: Long, log: StringBuilder? = null
        ): String? {
            if (response == null) {
                Log.e("$logPrefix 请求没有返回（网络异常）")
                log?.append("请求没有返回（网络异常）\n")
                return null
            }
            // use closes the response on every path, including the early returns, so the body can
            // be read only inside this block.
            response.use {
                // A startTime of 0 or less, as handleMessageRead passes, logs a cost of 0.
                val cost = if (startTime > 0) System.currentTimeMillis() - startTime else 0
                if (!it.isSuccessful) {
                    Log.e("$logPrefix 请求返回 http ${it.code}，耗时 $cost ms")
                    log?.append("请求返回 http ${it.code}\n")
                    return null
                }
                return try {
                    // string() reads the whole body once. A missing body gives null, which callers
                    // treat the same as a failure.
                    val content = it.body?.string()
                    Log.i("$logPrefix 请求返回，耗时 $cost ms：$content")
                    log?.append("请求返回：$content\n")
                    content
                } catch (e: IOException) {
                    Log.e("$logPrefix 读取返回内容时发生异常：$e")
                    log?.append("读取返回内容时发生异常：${e.localizedMessage}\n")
                    null
                }
            }
        }

        /**
         * 解析中台的 {"meta":{"ecode","emsg"},"data"} 结构：meta.ecode 为 0 时返回 data（isJSONArray 时为 JSONArray，
         * 否则为 JSONObject；没有 data 时为空的对象），否则为 null。token 失效时通知 handler。
         */
        internal fun checkResponseWithMeta(
            content: String, logPrefix: String, isJSONArray: Boolean, handler: IMHandler?, log: StringBuilder? = null
        ): Any? {
            try {
                val jsonObject = JSONObject(content)
                val meta = jsonObject.optJSONObject("meta")
                // A missing meta or ecode counts as -1, an error, so only an explicit ecode of 0
                // returns data.
                val ecode = meta?.optInt("ecode", -1) ?: -1
                if (ecode != 0) {
                    Log.e("$logPrefix 中台返回错误：ecode = $ecode, emsg = ${meta?.optString("emsg")}")
                    log?.append("中台返回错误：ecode = $ecode, emsg = ${meta?.optString("emsg")}\n")
                    if (ecode == ECODE_TOKEN_INVALID) {
                        handler?.handleTokenInvalidate()
                    }
                    return null
                }
                // A reply with ecode 0 but no data, or data of the other type, still succeeds with
                // an empty value. For example, {"meta":{"ecode":0}} fetched as a list gives [].
                return if (isJSONArray) {
                    jsonObject.optJSONArray("data") ?: JSONArray()
                } else {
                    jsonObject.optJSONObject("data") ?: JSONObject()
                }
            } catch (e: JSONException) {
                Log.e("$logPrefix 解析返回内容时发生异常：$e")
                log?.append("解析返回内容时发生异常：${e.localizedMessage}\n")
                return null
            }
        }

        /** 当前是否有可用的网络连接 */
        fun getCurrentNetworkState(context: Context): Boolean {
            // A missing connectivity service, or no active network, both count as not connected.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected ?: false
        }
    }
}
