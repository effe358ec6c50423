/*
 * Wraps one MIMC user account. The constructor builds the SDK user. Login, logout, send and
 * unlimited-group calls are forwarded to it only while it is online. Every SDK callback is routed
 * back to the scenes in IMClient.sceneMap whose appAccount equals this account, and the "scene"
 * field of each incoming UTF-8 JSON payload picks the target scene. Single and ordinary group
 * messages for a scene that is not registered yet wait in per-scene buffers until
 * dispatchSingleTmpMsg2Scene or dispatchGroupTmpMsg2Scene replays them. Token requests go to
 * BASE_URL/im/auth with the headers of the first matching scene's handler.
 */
package com.lorvavik.lib.im

import android.text.TextUtils
import com.lorvavik.lib.im.IMClient.BASE_URL
import com.lorvavik.lib.im.IMClient.IMHandler
import com.lorvavik.lib.im.IMClient.sceneMap
import com.lorvavik.lib.im.IMClient.workDirectory
import com.lorvavik.lib.im.IMScene.Companion.checkResponse
import com.lorvavik.lib.im.IMScene.Companion.checkResponseWithMeta
import com.xiaomi.mimc.MIMCGroupMessage
import com.xiaomi.mimc.MIMCMessage
import com.xiaomi.mimc.MIMCMessageHandler
import com.xiaomi.mimc.MIMCOnlineStatusListener
import com.xiaomi.mimc.MIMCServerAck
import com.xiaomi.mimc.MIMCTokenFetcher
import com.xiaomi.mimc.MIMCUnlimitedGroupHandler
import com.xiaomi.mimc.MIMCUser
import com.xiaomi.mimc.common.MIMCConstant
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * @description    : 单个用户管理类, 管理着每个用户直接操作 MIMCUser 的所有操作
 */
class IMUser(
    private val appAccount: String,
    cachePath: String? = null,
    resource: String? = null
) {
    /**
     * SDK user built once in init; every operation reads it through a safe call, so a null here
     * turns each call into a false, null or no-op result.
     */
    private var mimcUser: MIMCUser? = null

    /**
     * Where the SDK keeps this user's local data; fixed once init has run.
     */
    private var userCachePath: String

    /**
     * Set only when the SDK returned no user instance, so code outside this class can detect a
     * failed construction.
     */
    internal var initError = false

    /**
     * Single-chat messages whose scene had no registered IMScene when they arrived, keyed by
     * sceneId and kept in arrival order; a replayed list is cleared but its key stays in the map.
     */
    private var tmpMsgMapSingle = mutableMapOf<String, ArrayList<IMMessage>>()

    /**
     * Same buffering as tmpMsgMapSingle for ordinary group messages; unlimited-group messages are
     * never buffered.
     */
    private var tmpMsgMapGroup = mutableMapOf<String, ArrayList<IMGroupMessage>>()

    init {
        // With a null or empty cachePath the path becomes workDirectory plus appAccount, e.g.
        // workDirectory "/data/im" and appAccount "u42" give "/data/im/u42".
        userCachePath = if (TextUtils.isEmpty(cachePath)) {
            "${workDirectory}${File.separator}${this.appAccount}"
        } else cachePath!!

        Log.i("IMUser.init 构造用户: appAccount = $appAccount, cachePath = $cachePath, userCachePath = $userCachePath, resource = $resource ")

        // Only the parent directory is created here ("/data/im" in the example above); a failed
        // mkdirs is logged and construction goes on.
        val filePath = File(userCachePath).parentFile;
        if (!filePath.exists()) {
            val mkDirsRes = filePath.mkdirs()
            if (!mkDirsRes) {
                // 创建文件夹失败
                Log.e("IMUser.init 构造用户, 创建文件夹失败： filePath = ${filePath.absolutePath}")
            }
        }

        // The four-argument newInstance is used only when a resource is given; both forms take the
        // app id that generateAppId derives from BASE_URL.
        mimcUser = if (resource == null) {
            Log.i("MIMCUser.newInstance(appAccount, localCachePath) $appAccount $userCachePath")
            MIMCUser.newInstance(
                generateAppId(BASE_URL),
                appAccount,
                userCachePath
            )
        } else {
            Log.i("MIMCUser.newInstance(appAccount, localCachePath, resource) $appAccount $userCachePath $resource")
            MIMCUser.newInstance(
                generateAppId(BASE_URL),
                appAccount,
                userCachePath,
                resource
            )
        }

        if (mimcUser != null) {
            Log.i("IMUser($appAccount).init 正在为用户设置相关监听...")
            // All four listeners are registered before any login, so token, status and message
            // callbacks already reach this object the first time login runs.
            mimcUser!!.registerTokenFetcher(TokenFetcher())
            mimcUser!!.registerOnlineStatusListener(OnlineStatusHandler())
            mimcUser!!.registerMessageHandler(MessageHandler())
            mimcUser!!.registerUnlimitedGroupHandler(UnlimitedGroupHandler())
        } else {
            Log.e("IMUser($appAccount).init 构造小米用户失败，此现象不应该发生...")
            initError = true
        }
    }

    private fun deleteFiles(directoryFile: File): Boolean {
        var result = false;
        if (directoryFile.exists() && directoryFile.isDirectory) {
            val files = directoryFile.listFiles();
            for (itemFile in files) {
                if (itemFile.isFile) {
                    itemFile.delete()
                } else {
                    deleteFiles(itemFile)
                }
            }
            result = directoryFile.delete()
        }
        return result;
    }

    /**
     * Releases the SDK user; this IMUser object and its message buffers stay as they are.
     */
    internal fun destroy() {
        Log.i("IMUser($appAccount).destroy 开始销毁用户信息 ...")
        if (mimcUser != null) {
            mimcUser!!.destroy()
        }

        Log.i("IMUser($appAccount).destroy 开始删除用户的缓存文件 ...")
    }

    /**
     * False both when the user is offline and when no SDK user exists.
     */
    internal fun isOnline(): Boolean {
        return mimcUser?.isOnline ?: false
    }

    /**
     * Token string held by the SDK user, or null when no SDK user exists.
     */
    internal fun getMiToken(): String? {
        return mimcUser?.token
    }

    /**
     * Returns false without calling the SDK when the user is already online, so a false result
     * alone does not mean the login was attempted and failed.
     */
    internal fun login(): Boolean {
        Log.i("IMUser($appAccount).login 开始进行登陆操作...")
        val oldOnlineStatus = mimcUser?.isOnline ?: false
        if (oldOnlineStatus) {
            Log.i("IMUser($appAccount).login 此用户已经是在线状态，请勿进行重复登陆...")
            return false
        }

        // Otherwise the result is what the SDK login call reports; a null SDK user yields false.
        val loginRes = mimcUser?.login() ?: false
        return loginRes
    }

    /**
     * Mirror of login: false without an SDK call when the user is not online, otherwise the SDK's
     * logout result.
     */
    internal fun logout(): Boolean {
        Log.i("IMUser($appAccount).logout 开始进行登出操作...")
        val oldOnlineStatus = mimcUser?.isOnline ?: false
        if (!oldOnlineStatus) {
            Log.i("IMUser($appAccount).logout 此用户并非在线状态，无需进行登出操作...")
            return false
        }

        val logoutRes = mimcUser?.logout() ?: false
        return logoutRes
    }

    /**
     * Returns null while offline; otherwise the SDK's send result for toAppAccount. isStore is
     * passed through unchanged and defaults to true.
     */
    internal fun sendMessage(toAppAccount: String, payload: ByteArray, isStore: Boolean = true): String? {
        Log.i("IMUser($appAccount).sendMessage 向 ${toAppAccount} 发送消息...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).sendMessage 当前用户不存在或非在线状态，无法发送消息...")
            return null
        }

        return mimcUser?.sendMessage(toAppAccount, payload, isStore)
    }

    /**
     * Same online gate and null-on-offline contract as sendMessage, addressed to an ordinary group
     * by groupID.
     */
    internal fun sendGroupMessage(groupID: Long, payload: ByteArray, isStore: Boolean = true): String? {
        Log.i("IMUser($appAccount).sendGroupMessage 向 ${groupID} 发送消息...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).sendGroupMessage 当前用户不存在或非在线状态，无法发送消息...")
            return null
        }

        return mimcUser?.sendGroupMessage(groupID, payload, isStore)
    }

    /**
     * Same online gate as sendMessage, addressed to an unlimited group by topicId.
     */
    internal fun sendUnlimitedGroupMessage(topicId: Long, msg: ByteArray, isStore: Boolean = true): String? {
        Log.i("IMUser($appAccount).sendUnlimitedGroupMessage 向无限大群 ${topicId} 发送消息...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).sendUnlimitedGroupMessage 当前用户不存在或非在线状态，无法发送消息...")
            return null
        }

        return mimcUser?.sendUnlimitedGroupMessage(topicId, msg, isStore)
    }

    /**
     * Returns nothing, so a caller cannot tell from this call whether the request went out; while
     * offline it only logs and returns.
     */
    internal fun createUnlimitedGroup(topicName: String, obj: Any?) {
        Log.i("IMUser($appAccount).createUnlimitedGroup 创建无限大群 topicName = $topicName, obj = $obj ...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).createUnlimitedGroup 用户非在线状态，需要先登陆再进行操作...")
            return
        }

        mimcUser?.createUnlimitedGroup(topicName, obj)
    }

    /**
     * Null while offline, else the SDK result; the outcome arrives later through
     * UnlimitedGroupHandler.handleJoinUnlimitedGroup, which passes obj on unchanged to every
     * handler of this account's scenes.
     */
    internal fun joinUnlimitedGroup(topicId: Long, obj: Any?): String? {
        Log.i("IMUser($appAccount).joinUnlimitedGroup 加入无限大群 topicId = $topicId, obj = $obj ...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).joinUnlimitedGroup 用户非在线状态，需要先登陆再进行操作...")
            return null
        }

        return mimcUser?.joinUnlimitedGroup(topicId, obj)
    }

    /**
     * Same pattern as joinUnlimitedGroup; its outcome arrives through handleQuitUnlimitedGroup.
     */
    internal fun quitUnlimitedGroup(topicId: Long, obj: Any?): String? {
        Log.i("IMUser($appAccount).quitUnlimitedGroup 退出无限大群 topicId = $topicId, obj = $obj ...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).quitUnlimitedGroup 用户非在线状态，需要先登陆再进行操作...")
            return null
        }

        return mimcUser?.quitUnlimitedGroup(topicId, obj)
    }

    /**
     * Same online gate as the other unlimited-group calls: null while offline, else the SDK
     * result.
     */
    internal fun dismissUnlimitedGroup(topicId: Long, obj: Any?): String? {
        Log.i("IMUser($appAccount).dismissUnlimitedGroup 解散无限大群 topicId = $topicId, obj = $obj ...")
        val onlineStatus = isOnline()
        if (!onlineStatus) {
            Log.w("IMUser($appAccount).quitUnlimitedGroup 用户非在线状态，需要先登陆再进行操作...")
            return null
        }

        return mimcUser?.dismissUnlimitedGroup(topicId, obj)
    }

    /**
     * Picks the handler of the first scene, in sceneMap iteration order, that belongs to this
     * account and has a non-null handler; scenes without a handler are skipped. TokenFetcher uses
     * it for request headers.
     */
    private fun findFirstHandler(): IMHandler? {
        for ((sceneId, scene) in sceneMap) {
            if (scene.appAccount == appAccount) {
                if (scene.handler != null) {
                    Log.i("IMUser($appAccount).findFirstHandler 查找关联到当前用户的一个 Handler ：使用场景（$sceneId）的 Handler")
                    return scene.handler
                }
            }
        }

        Log.w("IMUser($appAccount).findFirstHandler 查找关联到当前用户的一个 Handler ，但是没有找到，此现象不应该存在")
        return null
    }

    /**
     * Collects every scene of this account, with or without a handler; message, ack and timeout
     * callbacks fan out over this list. The list is empty when no scene matches.
     */
    private fun findScenes(): MutableList<IMScene> {
        val result = mutableListOf<IMScene>()
        for ((_, scene) in sceneMap) {
            if (scene.appAccount == appAccount) {
                result.add(scene)
            }
        }

        Log.i("IMUser($appAccount).findScenes 查找关联到当前用户的所有场景：从 ${sceneMap.size} 中找到了 ${result.size} 个")
        return result
    }

    /**
     * Collects the non-null handlers of this account's scenes, one entry per scene, so a handler
     * object shared by two scenes appears twice and dispatchHandlers invokes it twice.
     */
    private fun findHandlers(): MutableList<IMHandler> {
        val result = mutableListOf<IMHandler>()
        Log.i("IMUser($appAccount).findHandlers 查找所有关联场景对应的handler ... sceneMap.size = ${sceneMap.size}")
        for ((_, scene) in sceneMap) {
            if (scene.appAccount == appAccount) {
                if (scene.handler != null) {
                    result.add(scene.handler!!)
                }
            }
        }

        Log.i("IMUser($appAccount).findScenes 查找关联到当前用户的所有 Handler：从 ${sceneMap.size} 个场景中找到了 ${result.size} 个")
        return result
    }

    /**
     * Runs the action on each handler from findHandlers; online-status and unlimited-group
     * join/quit callbacks go to handlers this way rather than to scenes.
     */
    private fun dispatchHandlers(handler: (IMHandler) -> Unit) {
        val users = findHandlers()
        for (item in users) {
            handler.invoke(item)
        }
    }

    /**
     * Replays the buffered single messages for scene.sceneId through handleMessageReceive in
     * arrival order, then empties the list so a second call replays nothing.
     */
    fun dispatchSingleTmpMsg2Scene(scene: IMScene) {
        var msgs = tmpMsgMapSingle[scene.sceneId]
        if (null != msgs) {
            Log.i("${scene.sceneId}场景创建,user中持有临时单聊消息,需要保存下来")
            for (msg in msgs) {
                scene.handleMessageReceive(msg)
            }
            // Clearing only after the loop means that if handleMessageReceive throws, the
            // exception leaves this method and the whole list stays buffered.
            msgs.clear()
        }

    }

    /**
     * Group counterpart of dispatchSingleTmpMsg2Scene, replaying through handleGroupMessageReceive
     * and then clearing the list.
     */
    fun dispatchGroupTmpMsg2Scene(scene: IMScene) {
        var msgs = tmpMsgMapGroup[scene.sceneId]
        if (null != msgs) {
            Log.i("${scene.sceneId}场景创建,user中持有临时群聊消息,需要保存下来")
            for (msg in msgs) {
                scene.handleGroupMessageReceive(msg)
            }
            msgs.clear()
        }
    }

    inner class OnlineStatusHandler : MIMCOnlineStatusListener {
        override fun statusChange(status: MIMCConstant.OnlineStatus?, errType: String?, errReason: String?, errDescription: String?) {
            Log.i("IMUser($appAccount).OnlineStatusHandler.statusChange 回调 ：status = $status, errType = $errType, errReason = $errReason, errDescription = $errDescription")
            // Only MIMCConstant.OnlineStatus.ONLINE maps to IMClient.ONLINE; any other status,
            // null included, is reported as IMClient.OFFLINE, and the error fields are passed
            // through unchanged.
            dispatchHandlers { it.statusChange(if (status == MIMCConstant.OnlineStatus.ONLINE) IMClient.ONLINE else IMClient.OFFLINE, errType, errReason, errDescription) }
        }
    }

    private inner class TokenFetcher() : MIMCTokenFetcher {
        /**
         * Called by the SDK when it needs a token. On success the result is the full JSON object
         * text; on any failure it is null, and the SDK receives either value as is.
         */
        override fun fetchToken(): String? {
            Log.i("IMUser($appAccount).TokenFetcher.fetchToken 开始请求用户 MI TOKEN ...")

            // A missing handler is only logged; the request then goes out with null headers.
            val handler = findFirstHandler()
            if (handler == null) {
                Log.w("IMUser($appAccount).TokenFetcher.fetchToken 请注意没有找到对应的场景及其配置 ...")
            }

            val startTime = System.currentTimeMillis()

            val url = "${BASE_URL}/im/auth"
            // GET request whose single query parameter uid is this appAccount.
            val response = OkHttpUtil.getWithHeadersAndParameters(url, handler?.generateRequestHeader(), mapOf("uid" to appAccount))
            val contentInStr = checkResponse(response, "IMUser($appAccount).TokenFetcher.fetchToken", startTime)
            // A null or empty body from checkResponse ends the fetch with null before any JSON
            // parsing.
            if (TextUtils.isEmpty(contentInStr)) {
                return null
            }

            try {
                // findFirstHandler runs again here instead of reusing handler, so it sees sceneMap
                // as it is at this moment. The cast below and getInt can throw, and the catch
                // turns any such exception into null.
                val result = checkResponseWithMeta(contentInStr!!, "IMUser($appAccount).TokenFetcher.fetchToken", false, findFirstHandler()) as JSONObject?
                if (result != null) {
                    // A missing "code" field throws JSONException, which the catch handles; any
                    // code other than 200 yields null.
                    if (result.getInt("code") != 200) {
                        Log.e("IMUser($appAccount).TokenFetcher.fetchToken 请求返回，但服务器返回的 code != 200，（小米服务器返回错误）")
                        return null
                    } else {
                        // The whole object, not one of its fields, is handed to the SDK as the
                        // token.
                        return result.toString()
                    }
                } else {
                    return null
                }
            } catch (e: Exception) {
                e.printStackTrace()

                Log.e("IMUser($appAccount).TokenFetcher.fetchToken 请求返回，但在解析时发生异常！")
                return null
            }
        }
    }

    private inner class MessageHandler : MIMCMessageHandler {
        /**
         * Converts each SDK message to IMMessage, then routes each one by the "scene" field of its
         * JSON payload to this account's scenes with that sceneId.
         */
        override fun handleMessage(packets: MutableList<MIMCMessage>?) {
            Log.i("IMUser($appAccount).MessageHandler.handleMessage 小米收到 ${packets?.size} 条消息...")
            if (packets == null || packets.isEmpty()) {
                Log.w("IMUser($appAccount).MessageHandler.handleMessage 小米回调中没有消息，不再进行分发 ...")
                return
            }

            // All packets are converted and the scenes are looked up once before any dispatch, so
            // a scene registered during this batch does not see it.
            val newPackets = mutableListOf<IMMessage>()
            for (item in packets) {
                newPackets.add(generateIMMessage(item))
            }

            val scenes = findScenes()
            Log.i("IMUser($appAccount).MessageHandler.handleMessage 开始向 ${scenes.size} 个场景分发...")
            for ((index, item: IMMessage) in newPackets.withIndex()) {
                val idx = index + 1
                try {
                    // A payload that is not JSON text throws JSONException here and goes to the
                    // broadcast branch below.
                    val jsonObj = JSONObject(String(item.payload, Charsets.UTF_8))
                    // A missing "scene" defaults to "im", so a parsable single message never
                    // reaches the broadcast branch for that reason; e.g. payload {"keyId":"k1"} is
                    // routed to scene "im".
                    val sceneId = jsonObj.optString("scene","im")
                    val keyId = jsonObj.optString("keyId")
                    item.sceneId = sceneId
                    item.keyId = keyId
                    Log.i("IMUser($appAccount).MessageHandler.handleMessage 第 ${idx} 条消息属于 $sceneId 场景")

                    //遍历所有的场景,如果不包含此消息需要存下来的场景,则存下来
                    val list = ArrayList<String>(scenes.size)
                    for (scene in scenes) {
                        list.add(scene.sceneId)
                    }
                    // Buffers the message when no scene of this account has its sceneId; e.g.
                    // scenes ["im"] and sceneId "chat" store it under tmpMsgMapSingle["chat"] for
                    // later replay.
                    if (!list.contains(sceneId)) {
                        Log.i("${sceneId}的场景不存在,需要把单聊消息保存下来.")
                        if (null == tmpMsgMapSingle[sceneId]) {
                            tmpMsgMapSingle[sceneId] = ArrayList<IMMessage>()
                        }
                        tmpMsgMapSingle[sceneId]?.add(item)
                    }

                    // Every scene whose sceneId matches gets the message, so two scenes sharing
                    // one sceneId both receive it.
                    for (scene in scenes) {
                        if (scene.sceneId == sceneId) {
                            Log.i("IMUser($appAccount).MessageHandler.handleMessage 第 ${idx} 条消息属于 $sceneId 场景，向 $sceneId 场景分发")
                            val msgType = jsonObj.optString("msgType")
                            // For "AUDIO" payloads the scene first records the unread audio msgId
                            // with action "add", and only then receives the message itself.
                            if ("AUDIO" == msgType) {
                                val msgId = jsonObj.optString("msgId")
                                Log.i("IMUser($appAccount).MessageHandler.handleMessage 第 ${idx} 条消息属于 语音消息,需要上报给服务器")
                                 scene.updateUnreadAudioMsg(msgId,"add", StringBuilder())
                            }
                            scene.handleMessageReceive(item)
                        }
                    }
                } catch (e: JSONException) {
                    // Only a JSONException leads here; the message then goes to every scene of
                    // this account and is not buffered.
                    e.printStackTrace()

                    Log.e("IMUser($appAccount).MessageHandler.handleMessage 第 ${idx} 条消息，没有找到 sceneId。该消息将告知全部场景 ...")
                    for (scene in scenes) {
                        scene.handleMessageReceive(item)
                    }
                }
            }
        }

        /**
         * Same routing as handleMessage except that "scene" is read with getString, so a payload
         * without it throws and is broadcast to all scenes instead of defaulting to "im".
         */
        override fun handleGroupMessage(packets: MutableList<MIMCGroupMessage>?) {
            Log.i("IMUser($appAccount).MessageHandler.handleGroupMessage 小米收到 ${packets?.size} 条群消息...")
            if (packets == null || packets.isEmpty()) {
                Log.w("IMUser($appAccount).MessageHandler.handleGroupMessage 小米回调中没有消息，不再进行分发 ...")
                return
            }

            val newPackets = mutableListOf<IMGroupMessage>()
            for (item in packets) {
                newPackets.add(generateIMGroupMessage(item))
            }

            val scenes = findScenes()
            Log.i("IMUser($appAccount).MessageHandler.handleGroupMessage 开始向 ${scenes.size} 个场景分发...")

            for ((index, item: IMGroupMessage) in newPackets.withIndex()) {
                val idx = index + 1
                try {
                    val jsonObj = JSONObject(String(item.payload, Charsets.UTF_8))
                    val sceneId = jsonObj.getString("scene")
                    val keyId = jsonObj.optString("keyId")
                    item.sceneId = sceneId
                    item.keyId = keyId
                    // Marks the message as an ordinary group message; type takes no part in equals
                    // or hashCode.
                    item.type = "GROUP" // 标识为普通群
                    Log.i("IMUser($appAccount).MessageHandler.handleGroupMessage 第 ${idx} 条群消息属于 $sceneId 场景")

                    //遍历所有的场景,如果不包含此消息需要存下来的场景,则存下来
                    val list = ArrayList<String>(scenes.size)
                    for (scene in scenes) {
                        list.add(scene.sceneId)
                    }
                    // Unmatched sceneIds are buffered in tmpMsgMapGroup, and
                    // dispatchGroupTmpMsg2Scene replays them.
                    if (!list.contains(sceneId)) {
                        Log.i("${sceneId}的场景不存在,需要把群聊消息保存下来.")
                        if (null == tmpMsgMapGroup[sceneId]) {
                            tmpMsgMapGroup[sceneId] = ArrayList<IMGroupMessage>()
                        }
                        tmpMsgMapGroup[sceneId]?.add(item)
                    }
                    for (scene in scenes) {
                        if (scene.sceneId == sceneId) {
                            Log.i("IMUser($appAccount).MessageHandler.handleGroupMessage 第 ${idx} 条群消息属于 $sceneId 场景，向 $sceneId 场景分发")
                            val msgType = jsonObj.optString("msgType")
                            // Same unread-audio report as in handleMessage, made before
                            // handleGroupMessageReceive.
                            if ("AUDIO" == msgType) {
                                val msgId = jsonObj.optString("msgId")
                                Log.i("IMUser($appAccount).MessageHandler.handleMessage 第 ${idx} 条消息属于 语音消息,需要上报给服务器")
                                scene.updateUnreadAudioMsg(msgId,"add",StringBuilder())
                            }
                            scene.handleGroupMessageReceive(item)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                    Log.e("IMUser($appAccount).MessageHandler.handleMessage 第 ${idx} 条群消息，没有找到 sceneId。该消息将告知全部场景 ...")
                    // Broadcast fallback for an unparsable payload or a missing "scene"; nothing
                    // is buffered in this case.
                    for (scene in scenes) {
                        scene.handleGroupMessageReceive(item)
                    }
                }
            }
        }

        /**
         * Follows the group routing, but each message is tagged "UNLIMITED", gets no audio report
         * and is never buffered.
         */
        override fun handleUnlimitedGroupMessage(packets: MutableList<MIMCGroupMessage>?) {
            Log.i("IMUser($appAccount).MessageHandler.handleUnlimitedGroupMessage 小米收到 ${packets?.size} 条群消息...")
            if (packets == null || packets.isEmpty()) {
                Log.w("IMUser($appAccount).MessageHandler.handleUnlimitedGroupMessage 小米回调中没有消息，不再进行分发 ...")
                return
            }

            val newPackets = mutableListOf<IMGroupMessage>()
            for (item in packets) {
                newPackets.add(generateIMGroupMessage(item))
            }

            val scenes = findScenes()
            Log.i("IMUser($appAccount).MessageHandler.handleUnlimitedGroupMessage 开始向 ${scenes.size} 个场景分发...")

            for ((index, item: IMGroupMessage) in newPackets.withIndex()) {
                val idx = index + 1
                try {
                    val jsonObj = JSONObject(String(item.payload, Charsets.UTF_8))
                    val sceneId = jsonObj.getString("scene")
                    val keyId = jsonObj.optString("keyId")
                    item.sceneId = sceneId
                    item.keyId = keyId
                    item.type = "UNLIMITED" // 标识为无限大群
                    Log.i("IMUser($appAccount).MessageHandler.handleUnlimitedGroupMessage 第 ${idx} 条无限大群消息属于 $sceneId 场景")

                    // With no matching scene this loop does nothing and the message is kept
                    // nowhere.
                    for (scene in scenes) {
                        if (scene.sceneId == sceneId) {
                            Log.i("IMUser($appAccount).MessageHandler.handleUnlimitedGroupMessage 第 ${idx} 条无限大群消息属于 $sceneId 场景，向 $sceneId 场景分发")
                            scene.handleUnlimitedGroupMessageReceive(item)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                    Log.e("IMUser($appAccount).MessageHandler.handleUnlimitedGroupMessage 第 ${idx} 条无限大群消息，没有找到 sceneId。该消息将告知全部场景 ...")
                    for (scene in scenes) {
                        scene.handleUnlimitedGroupMessageReceive(item)
                    }
                }
            }
        }

        /**
         * The ack is converted once and the same IMServerAck instance goes to every scene of this
         * account; no filtering by scene happens because an ack carries no payload to read a scene
         * from.
         */
        override fun handleServerAck(serverAck: MIMCServerAck?) {
            Log.i("IMUser($appAccount).MessageHandler.handleServerAck 回调, id = ${serverAck?.packetId}")
            if (serverAck == null) {
                Log.w("IMUser($appAccount).MessageHandler.handleServerAck 小米回调中参数为空，不再进行分发 ...")
                return
            }

            val ack = generateIMServerAck(serverAck)

            val scenes = findScenes()
            for (scene in scenes) {
                scene.handleMessageSendSuccess(ack)
            }
        }

        // 发送单聊消息超时回调
        override fun handleSendMessageTimeout(message: MIMCMessage?) {
            // Timeouts are converted once and broadcast to all scenes of this account without
            // reading the payload's scene; the two group variants below do the same.
            Log.i("IMUser($appAccount).MessageHandler.handleSendMessageTimeout 回调 ：message = $message")
            if (message == null) {
                Log.w("IMUser($appAccount).MessageHandler.handleSendMessageTimeout 小米回调中参数为空，不再进行分发 ...")
                return
            }

            val timeoutMsg = generateIMMessage(message)

            val scenes = findScenes()
            for (scene in scenes) {
                scene.handleMessageSendTimeout(timeoutMsg)
            }
        }

        // 发送群聊消息超时回调
        override fun handleSendGroupMessageTimeout(groupMessage: MIMCGroupMessage?) {
            // Same broadcast as handleSendMessageTimeout, using the group conversion.
            Log.i("IMUser($appAccount).MessageHandler.handleSendGroupMessageTimeout 回调 ：groupMessage = $groupMessage")
            if (groupMessage == null) {
                Log.w("IMUser($appAccount).MessageHandler.handleServerAck 小米回调中参数为空，不再进行分发 ...")
                return
            }

            val timeoutMsg = generateIMGroupMessage(groupMessage)

            val scenes = findScenes()
            for (scene in scenes) {
                scene.handleGroupMessageSendTimeout(timeoutMsg)
            }
        }

        // 发送无限大群群聊消息超时回调
        override fun handleSendUnlimitedGroupMessageTimeout(groupMessage: MIMCGroupMessage?) {
            // Unlimited-group counterpart; the converted message reaches the scenes with type
            // still null.
            Log.i("IMUser($appAccount).MessageHandler.handleSendUnlimitedGroupMessageTimeout 回调 ：groupMessage = $groupMessage")
            if (groupMessage == null) {
                Log.w("IMUser($appAccount).MessageHandler.handleServerAck 小米回调中参数为空，不再进行分发 ...")
                return
            }

            val timeoutMsg = generateIMGroupMessage(groupMessage)

            val scenes = findScenes()
            for (scene in scenes) {
                scene.handleUnlimitedGroupMessageSendTimeout(timeoutMsg)
            }
        }
    }

    /**
     * Join and quit results are forwarded to every scene handler of this account through
     * dispatchHandlers.
     */
    inner class UnlimitedGroupHandler : MIMCUnlimitedGroupHandler {
        override fun handleCreateUnlimitedGroup(topicId: Long, topicName: String?, code: Int, errMsg: String?, obj: Any?) {
        }

        override fun handleJoinUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?) {
            Log.i("IMUser($appAccount).UnlimitedGroupHandler.handleJoinUnlimitedGroup 回调，topicId = $topicId, code = $code, errMsg = $errMsg, obj = $obj")

            // topicId, code, errMsg and obj reach each handler exactly as the SDK delivered them.
            dispatchHandlers { it.handleJoinUnlimitedGroup(topicId, code, errMsg, obj) }
        }

        override fun handleQuitUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?) {
            Log.i("IMUser($appAccount).UnlimitedGroupHandler.handleQuitUnlimitedGroup 回调，topicId = $topicId, code = $code, errMsg = $errMsg, obj = $obj")

            dispatchHandlers { it.handleQuitUnlimitedGroup(topicId, code, errMsg, obj) }
        }

        override fun handleDismissUnlimitedGroup(topicId: Long) {
        }

        override fun handleDismissUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?) {
        }
    }

    /**
     * Copies the eight SDK fields into IMMessage; sceneId and keyId stay null until handleMessage
     * fills them from the payload.
     */
    private fun generateIMMessage(message: MIMCMessage): IMMessage {
        val packetId = message.packetId
        val sequence = message.sequence
        val timestamp = message.timestamp
        val fromAccount = message.fromAccount
        val fromResource = message.fromResource
        val toAccount = message.toAccount
        val toResource = message.toResource
        val payload = message.payload

        return IMMessage(
            packetId,
            sequence,
            timestamp,
            fromAccount,
            fromResource,
            toAccount,
            toResource,
            payload
        )
    }

    /**
     * The SDK topicId becomes IMGroupMessage.groupId, and sceneId, keyId and type start as null.
     */
    private fun generateIMGroupMessage(groupMessage: MIMCGroupMessage): IMGroupMessage {
        val packetId = groupMessage.packetId
        val sequence = groupMessage.sequence
        val timestamp = groupMessage.timestamp
        val fromAccount = groupMessage.fromAccount
        val fromResource = groupMessage.fromResource
        val topicId = groupMessage.topicId
        val payload = groupMessage.payload

        return IMGroupMessage(
            packetId,
            sequence,
            timestamp,
            fromAccount,
            fromResource,
            topicId,
            payload
        )
    }

    /**
     * The SDK's desc field is carried over as errMsg.
     */
    private fun generateIMServerAck(serverAck: MIMCServerAck): IMServerAck {
        val packetId = serverAck.packetId
        val sequence = serverAck.sequence
        val timestamp = serverAck.timestamp
        val errMsg = serverAck.desc
        return IMServerAck(packetId, sequence, timestamp, errMsg)
    }

    /**
     * Checks the substrings in the order listed and returns on the first match; a URL containing
     * none of them gives -1, and that value is then passed to MIMCUser.newInstance as the app id.
     */
    fun generateAppId(url: String): Long {
        // 按服务地址区分环境，返回对应的 MIMC AppId
        when {
            url.contains("fix-middleim") -> return 0L
            url.contains("immiddle-dev") -> return 0L
            url.contains("immiddle-hotfix") -> return 0L
            url.contains("immiddle-wf-hotfix") -> return 0L
            url.contains("im-prod.example") -> return 0L
            url.contains("immiddle-wf-dev") -> return 0L
        }

        return -1
    }

    /**
     * Copy of a single message that does not depend on the SDK; equals and hashCode are overridden
     * so payload is compared by content rather than by array identity.
     */
    data class IMMessage(
        val packetId: String,
        val sequence: Long,
        val timestamp: Long,
        val fromAccount: String,
        val fromResource: String,
        val toAccount: String,
        val toResource: String,
        val payload: ByteArray,

        var sceneId: String? = null,
        var keyId: String? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as IMMessage

            if (packetId != other.packetId) return false
            if (sequence != other.sequence) return false
            if (timestamp != other.timestamp) return false
            if (fromAccount != other.fromAccount) return false
            if (fromResource != other.fromResource) return false
            if (toAccount != other.toAccount) return false
            if (toResource != other.toResource) return false
            // contentEquals compares payload bytes, whereas the generated data-class equals would
            // compare the array references.
            if (!payload.contentEquals(other.payload)) return false
            if (sceneId != other.sceneId) return false
            if (keyId != other.keyId) return false

            return true
        }

        /**
         * sceneId and keyId are left out of the hash even though equals checks them; equal objects
         * still hash alike, and filling these fields during dispatch does not change the hash of a
         * message already stored in a hash-based collection.
         */
        override fun hashCode(): Int {
            var result = packetId.hashCode()
            result = 31 * result + sequence.hashCode()
            result = 31 * result + timestamp.hashCode()
            result = 31 * result + fromAccount.hashCode()
            result = 31 * result + fromResource.hashCode()
            result = 31 * result + toAccount.hashCode()
            result = 31 * result + toResource.hashCode()
            result = 31 * result + payload.contentHashCode()
            return result
        }
    }

    /**
     * Group counterpart of IMMessage: groupId holds the SDK topicId, and dispatch sets type to
     * "GROUP" or "UNLIMITED".
     */
    data class IMGroupMessage(
        val packetId: String,
        val sequence: Long,
        val timestamp: Long,
        val fromAccount: String,
        val fromResource: String,
        val groupId: Long,
        val payload: ByteArray,

        var sceneId: String? = null,
        var keyId: String? = null,
        var type: String? = null // 标识是普通群还是无限大群消息，GROUP：普通群 UNLIMITED：无限大群
    ) {
        /**
         * Compares every field except type, so an ordinary and an unlimited message with otherwise
         * equal fields count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as IMGroupMessage

            if (packetId != other.packetId) return false
            if (sequence != other.sequence) return false
            if (timestamp != other.timestamp) return false
            if (fromAccount != other.fromAccount) return false
            if (fromResource != other.fromResource) return false
            if (groupId != other.groupId) return false
            if (!payload.contentEquals(other.payload)) return false
            if (sceneId != other.sceneId) return false
            if (keyId != other.keyId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = packetId.hashCode()
            result = 31 * result + sequence.hashCode()
            result = 31 * result + timestamp.hashCode()
            result = 31 * result + fromAccount.hashCode()
            result = 31 * result + fromResource.hashCode()
            result = 31 * result + groupId.hashCode()
            result = 31 * result + payload.contentHashCode()
            return result
        }
    }

    /**
     * Plain data class; the generated equals and hashCode are enough because every field is a
     * String or Long.
     */
    data class IMServerAck(
        val packetId: String,
        val sequence: Long,
        val timestamp: Long,
        val errMsg: String
    )
}
