/*
 * Connects a WebView page to the native IM scene registered under sceneId, in both directions. The
 * page calls the @JavascriptInterface methods; postMessage first offers each JSON request to the
 * scene's jsHandlerList and otherwise lets dispatch route it by its type and data.category to a
 * private handler. Most handlers answer by building a JSON reply that echoes the request's type
 * and callbackId and passing it to callJS, which posts a javascript: URL to the main thread. Sends
 * run on a worker thread and wait in temporarySendMessageMap, under the returned message id, until
 * an ack or timeout callback completes them under the same lock. Player and recorder listeners
 * registered in init push audio events to the page, and issuedFilePaths restricts which local
 * files may be uploaded.
 */
package com.lorvavik.lib.im

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.lorvavik.mediaplayersdk.player.IPlayerStateListener
import com.lorvavik.mediaplayersdk.recoder.IRecorderStateListener
import com.lorvavik.mediaplayersdk.recoder.IRecorderVolumeListener
import com.lorvavik.photopicker.PickerPhotoPicker
import com.lorvavik.photopicker.ThemeColorConfig
import com.lorvavik.photopicker.config.PickerConfigs
import java.lang.ref.WeakReference
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Built from a scene id and a WebView. init copies both into fields, snapshots the scene and
 * attaches the audio listeners. If the scene is not yet in IMClient.sceneMap when the bridge is
 * built, scene stays null and no player or recorder listener is attached.
 */
class JSBridge(sceneId: String, webView: WebView) {
    private val sceneId: String
    /**
     * A weak reference does not keep the WebView, or the Activity behind its context, reachable.
     * Every use calls get() and treats null as a missing WebView or context.
     */
    private var webViewWrapper: WeakReference<WebView>? = null
    /**
     * Snapshot taken once in init. The recording and playback handlers and the audio listeners
     * read this field. Most request handlers look the scene up again in IMClient for each request.
     */
    internal var scene: IMScene? = null

    private val temporarySendMessageMap = HashMap<String, Pair<JSONObject, StringBuilder?>>()
    /**
     * Holds the screen width in density-independent units once computed; -1 means not computed
     * yet.
     */
    private var widthPx = -1

    /**
     * 由客户端（相册、拍照、录音）交给前端页面的本地文件路径
     */
    internal val issuedFilePaths: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    /**
     * Only file paths the client itself handed to the page may be uploaded or served to it at
     * http://localhost (see [WebClientUtil]). These are paths from the picker or the recorder,
     * plus the latest recordPath of the scene. A null or empty path is always rejected.
     */
    internal fun isIssuedFilePath(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        // A path passes if it was ever added to issuedFilePaths or if it equals the scene's
        // recordPath at the moment of the call. Older recordings keep passing after a new one
        // replaces recordPath, because onStop also adds every recorded path to the set.
        return issuedFilePaths.contains(path) || path == scene?.recordPath
    }

    /**
     * The message is placed unquoted inside a javascript: URL, so it must itself be a valid
     * JavaScript expression; every call in this class passes the toString() of a JSONObject. It
     * can be called from any thread, because loadUrl is always posted to the main thread.
     */
    internal fun callJS(message: String) {
        Log.v("JSBridge.callJS 调用前端页面 javascript 函数： javascript:JSBridge.receiveMessage，参数： $message")
        webViewWrapper?.get()?.let {
            try {
                // The try only covers enqueueing the post. loadUrl runs later on the main thread,
                // outside this block.
                mainHandler.post {
                    it.loadUrl("javascript:JSBridge.receiveMessage($message)")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("JSBridge.callJS 调用前端函数发生异常: ${e.localizedMessage}")
            }
            return
        }
        // Reached only when the weak reference has been cleared; the message is dropped.
        Log.e("JSBridge.callJS 调用前端函数，但 webView == null ")
    }

    /**
     * Called by the page on a WebView background thread. It returns "dark" when the scene or its
     * handler is missing, or when the handler gives a null or empty category. Otherwise it returns
     * the handler's value unchanged.
     */
    @JavascriptInterface
    fun getTheme() : String {
        val handler = IMClient.sceneMap[sceneId]?.handler
            ?: run {
                Log.i("web获取手机主题,handler为空")
                return "dark"
            }
        val themeCate = handler.handleThemeCate().also {
            Log.i("web获取手机主题,handler.hetThemeCate=${handler.handleThemeCate()}")
        }
        // TextUtils.isEmpty is true for null as well, so the !! in the else branch cannot fail.
        return if (TextUtils.isEmpty(themeCate)) {
            "dark"
        } else themeCate!!
    }
    /**
     * Returns the handler's system info string unchanged. With no scene or handler, the page
     * receives null.
     */
    @JavascriptInterface
    fun getSystemInfo() : String? {
        val handler = IMClient.sceneMap[sceneId]?.handler ?: run {
            Log.i("web获取手机系统信息,handler为空")
            return null
        }
        Log.i("web获取手机系统信息,handler.handleSystemInfo=${handler.handleSystemInfo()}")
        return handler.handleSystemInfo()
    }

    /**
     * Reports the screen width in dp, not pixels: widthPixels divided by density, truncated.
     * Example: 1080 pixels at density 2.75 gives 392.7, returned as 392. The first positive result
     * is cached; while the WebView is gone, -1 is returned and nothing is cached.
     */
    @JavascriptInterface
    fun getWidth() : Int {
        if (widthPx > 0) {
            return widthPx
        }
        val context = webViewWrapper?.get()?.context ?: return widthPx
        val screenWidth = context.resources.displayMetrics.widthPixels
        val density = context.resources.displayMetrics.density
        val widthDpi = screenWidth / density
        // toInt truncates toward zero, so a fractional dp width is always rounded down.
        widthPx = widthDpi.toInt()
        return widthPx
    }
    /**
     * Entry point for every request from the page. A null or empty message is ignored and gets no
     * reply. Only JSONException is turned into a 1001 reply here. That covers unparseable text and
     * missing or mistyped fields read by dispatch and the handlers it calls on this thread.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        Log.i("JSBridge.postMessage 前端页面调用了 JAVA 方法： JSBridge.postMessage，参数：$message")
        if (TextUtils.isEmpty(message)) {
            Log.i("JSBridge.postMessage 前端发出请求，但请求参数为空，不予处理")
            return
        }
        try {
            // The scene's custom handlers are asked in list order, and the first to return true
            // consumes the message, so dispatch is skipped. If the scene is missing or the list is
            // empty, dispatch runs directly.
            IMClient.sceneMap[sceneId]?.jsHandlerList?.let {
                    jsHandlers -> if (jsHandlers.isNotEmpty()) {
                        var i = 0
                        for (jsHandler in jsHandlers) {
                            if (jsHandler.handleJS(message, this)) {
                                Log.w("JSBridge.postMessage 消息已由第 $i 个 Handler 处理")
                                return
                            }
                            i++
                        }
                    }
            }
            // message is known to be non-empty here, so the !! holds. dispatch runs on this same
            // thread, except for MISET send, which starts its own thread.
            dispatch(JSONObject(message!!))
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.w("JSBridge.postMessage 处理前端请求时发生异常： $e， 通知前端")
            // Failures are reported with code 1001. When the message parses, the type and callbackId
            // are echoed back so the page can match the reply to its request.
            JSONObject()
                .apply { put("code", 1001) }
                .apply { put("msg", "网页调用 JAVA 方法执行时发生异常（${e.localizedMessage}）") }
                .apply { runCatching { JSONObject(message!!) }.getOrNull()?.let { commonlyJSONObjectCopy(it, this) } }
                .toString()
                .let {
                    callJS(it)
                }
        }
    }

    /**
     * Routes on the required "type" field and, for most types, on the required data.category.
     * Unknown types and categories are only logged, so the page never gets a reply for them. A
     * missing type, data or category throws JSONException, which postMessage turns into a 1001
     * reply.
     */
    private fun dispatch(requestJSONObject: JSONObject) {
        when (val type = requestJSONObject.getString("type")) {
            "RECORD" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "start" -> startRecordAudio(requestJSONObject)
                    "cancel" -> cancelRecordAudio(requestJSONObject)
                    "stop" -> stopRecordAudio(requestJSONObject)
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：RECORD -> $category")
                }
            }
            "UNREAD" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "beta_set" -> setMessagesReadBeta(requestJSONObject)
                    "set" -> setMessagesRead(requestJSONObject)
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：UNREAD -> $category")
                }
            }
            "AUDIO_UNREAD" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "set" -> updateUnreadAudioMsg(requestJSONObject)
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：AUDIO_UNREAD -> $category")
                }
            }
            "GET" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "people" -> requestPeopleList(requestJSONObject)
                    "person" -> requestPerson(requestJSONObject)
                    "userInfo" -> requestUserInfo(requestJSONObject)
                    "contactInfo" -> requestContactInfo(requestJSONObject)
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：GET -> $category")
                }
            }
            "PIC" -> {
                // PIC reads its category inside takePhoto, after the picker theme has been set.
                takePhoto(requestJSONObject)
            }
            "LINK" -> {
                link(requestJSONObject)
            }
            "AUDIO" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "play" -> startPlayAudio(requestJSONObject)
                    "stop" -> stopPlayAudio(requestJSONObject)
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：AUDIO -> $category")
                }
            }
            "CLOSE" -> {
                // CLOSE finishes the Activity and sends nothing back to the page.
                closeActivity()
            }
            "MIGET" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "beta_createroom" -> requestCreateRoomBeta(requestJSONObject)
                    "beta_roominfo" -> requestRoomInfoWithIdBeta(requestJSONObject)
                    "beta_contact" -> requestContactBeta(requestJSONObject)
                    "createRoom" -> requestGroupInfo(requestJSONObject)
                    "contact" -> requestRecentList(requestJSONObject)
                    "history" -> requestChatHistory(requestJSONObject)
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：MIGET -> $category")
                }
            }
            "MISET" -> {
                when (val category = getCategoryFromData(requestJSONObject)) {
                    "send" -> {
                        // Sending may upload a file and calls into the scene, so it runs on a new
                        // thread. postMessage's catch no longer covers that thread, so any
                        // exception here, including JSONException and ClassCastException, gets its
                        // own 1001 reply with the request's type and callbackId.
                        Thread(Runnable {
                            try {
                                sendMessage(requestJSONObject)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                JSONObject()
                                    .apply { put("code", 1001) }
                                    .apply { put("msg", "网页调用 JAVA 方法执行时发生异常（${e.localizedMessage}）") }
                                    .apply { commonlyJSONObjectCopy(requestJSONObject, this) }
                                    .toString()
                                    .let { callJS(it) }
                            }
                        }).apply {
                            start()
                        }
                    }
                    else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：MISET -> $category")
                }
            }
            "TOAST" -> {
                toastMessage(requestJSONObject)
            }
            "ACTION" -> {
                // ACTION forwards a raw code and payload to the scene handler through
                // nativeActionBeta.
                nativeActionBeta(requestJSONObject)
            }
            else -> Log.w("JSBridge.dispatch 没有找到对应的默认处理协议：$type")
        }
    }
    /**
     * Forwards data.code, which must be an int, and data.dto to the handler's handleH5Action. The
     * page gets a code-0 reply only when the result is non-empty; a null or empty result sends
     * nothing back.
     */
    private fun nativeActionBeta (requestJSONObject: JSONObject) {
        Log.i("JSBridge.nativeActionBeta 前端请求透传数据，beta 版本...")
        val handler = IMClient.sceneMap[sceneId]?.handler ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestCreateRoomBeta")
            return
        }
        val data = requestJSONObject.getJSONObject("data")
        val code = data.getInt("code")
        val dto = data.opt("dto")
        // opt returns null for a missing key, so the handler then receives null. An explicit JSON
        // null becomes the string "null", and an object or array arrives as its JSON text.
        val result = handler.handleH5Action(code, dto?.toString())
        Log.i("JSBridge.nativeActionBeta 前端请求透传数据，beta 版本，native 返回 $result")
        if (!TextUtils.isEmpty(result)) {
            val jsonObject = JSONObject().apply {
                put("code", 0)
                put("msg", "success")
            }
            commonlyJSONObjectCopy(requestJSONObject, jsonObject)
            // The result is stored as a string, so the page receives data as a JSON string value
            // that it must parse itself, not as a nested object.
            jsonObject.put("data", result)
            val descriptionForJS = jsonObject.toString()
            callJS(descriptionForJS)
        }
    }
    /**
     * Fetches group info for the required data.topicId. The reply is built by handleJSResponse:
     * code 0 with the scene's result as data, or 1087 with the scene's logString.
     */
    private fun requestRoomInfoWithIdBeta(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestRoomInfoWithIdBeta 前端请求通过群id请求房间信息，beta 版本...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestRoomInfoWithIdBeta")
            return
        }
        // The builder gathers a trace of this request only when IMClient.logForJS is set. It is
        // handed to the scene call, which may append to it. When logging is off it is null, and
        // every ?.append is skipped.
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求创建房间和获取群信息 beta，前端参数：\n")
                append(requestJSONObject.toString() + "\n")
            }
        } else {
            null
        }
        val data = requestJSONObject.getJSONObject("data")
        val topicId = data.getString("topicId")
        handleJSResponse(
            scene.fetchRawGroupInfoWithIdBeta(topicId, descriptionForLog), requestJSONObject, JSBridgeRequestRoomInfoWithIdBetaClosure, JSBridgeRequestRoomInfoWithIdBetaClosure2
        )
    }

    /**
     * Marks the messages from data.userId as read through the scene, then always replies with code
     * 0. userId is read before the scene lookup, so a missing field fails first with
     * JSONException. A missing scene gives the 1099 reply here, not 1088.
     */
    private fun setMessagesReadBeta(requestJSONObject: JSONObject) {
        Log.i("JSBridge.setMessagesReadBeta 前端请求设置消息为已读，beta 版本...")
        val data = requestJSONObject.getJSONObject("data")
        val userId = data.getString("userId")

        val scene = IMClient.findScene(sceneId) ?: run {
            Log.e("JSBridge.setMessagesReadBeta 无法设置聊天消息为已读，因为没有找到 scene， 此情况不应该存在")
            callJS(generateResultWhenNoData(requestJSONObject).toString())
            return
        }

        scene.handleMessageRead(userId)
        val jsonObject = JSONObject().apply {
            put("code", 0)
            put("msg", "success")
        }
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        jsonObject.toString().let {
            Log.i("JSBridge.setMessagesReadBeta 设置消息为已读成功，通知前端页面： $it")
            callJS(it)
        }
    }
    /**
     * Requires data.accounts, topicName and uniqueKey. All three, together with the optional log
     * builder, go to the scene's beta group-info call, and the result is answered through
     * handleJSResponse.
     */
    private fun requestCreateRoomBeta(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestCreateRoomBeta 前端请求创建房间和获取群信息，beta 版本...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestCreateRoomBeta")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求创建房间和获取群信息 beta，前端参数：\n")
                append(requestJSONObject.toString() + "\n")
            }
        } else {
            null
        }
        val data = requestJSONObject.getJSONObject("data")
        val accounts = data.getString("accounts")
        val topicName = data.getString("topicName")
        val uniqueKey = data.getString("uniqueKey")
        handleJSResponse(
            scene.fetchRawGroupInfoBeta(accounts, topicName, uniqueKey, descriptionForLog), requestJSONObject, JSBridgeRequestCreateRoomBetaClosure, JSBridgeRequestCreateRoomBetaClosure2,
        )
    }
    /**
     * Needs no data field beyond the category used for routing. It answers with the scene's beta
     * chat list through handleJSResponse.
     */
    private fun requestContactBeta(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestContactBeta 前端请求聊天列表，beta 版本...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestContactBeta")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求会话列表 beta，前端参数：\n")
                append(requestJSONObject.toString() + "\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawChatListBeta(descriptionForLog), requestJSONObject, JSBridgeRequestContactBetaClosure, JSBridgeRequestContactBetaClosure2,
        )
    }
    /**
     * Same flow as requestContactBeta, but it goes through fetchRawChatList.
     */
    private fun requestRecentList(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestRecentList 前端请求最近会话列表...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestPeopleList")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求会话列表，前端参数：\n")
                append(requestJSONObject.toString() + "\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawChatList(descriptionForLog), requestJSONObject, JSBridgeRequestRecentListClosure, JSBridgeRequestRecentListClosure2,
        )
    }
    /**
     * Reads the paging parameters before the scene lookup. toAccount and endDate are required; row
     * defaults to 10 and type to an empty string when absent. Example:
     * {"toAccount":"a","endDate":1700} asks for 10 rows of an untyped chat.
     */
    private fun requestChatHistory(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestChatHistory 前端请求会话历史...")
        val data = requestJSONObject.getJSONObject("data")
        val toAccount = data.getString("toAccount")
        val endDate = data.getLong("endDate")
        val row = data.optInt("row", 10)
        val chatType = data.optString("type")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestChatHistory")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求聊天历史，前端参数：\n")
                append("${requestJSONObject}\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawChatHistory(chatType, row, toAccount, endDate, descriptionForLog), requestJSONObject, JSBridgeRequestChatHistoryClosure, JSBridgeRequestChatHistoryClosure2,
        )
    }
    /**
     * All five data fields are required, and keyType must convert to a long. data.scene names a
     * target scene that is passed on to the fetch; it is not the bridge's own sceneId.
     */
    private fun requestGroupInfo(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestGroupInfo 前端请求聊天室信息...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestGroupInfo")
            return
        }
        val data = requestJSONObject.getJSONObject("data")
        val accounts = data.getString("accounts")
        val keyId = data.getString("keyId")
        val keyType = data.getLong("keyType")
        val targetSceneId = data.getString("scene")
        val topicName = data.getString("topicName")
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求获取或房间，前端参数：\n")
                append("${requestJSONObject}\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawGroupInfo(keyId, keyType, targetSceneId, topicName, accounts, descriptionForLog),
            requestJSONObject, JSBridgeRequestGroupInfoClosure, JSBridgeRequestGroupInfoClosure2,
        )
    }
    /**
     * Runs on the worker thread started by dispatch. IMAGE and AUDIO messages are uploaded first,
     * and their payload is replaced with the uploaded URL and metadata. The message is then sent
     * as UTF-8 JSON bytes through the scene method chosen by data.type. Failures reply at once
     * with 1006, 1007 or 1098. Success only parks the request, and the page hears back when an ack
     * or timeout callback arrives.
     */
    private fun sendMessage(requestJSONObject: JSONObject) {
        Log.i("JSBridge.sendMessage 前端请求发送消息...")
        val scene = IMClient.findScene(sceneId) ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.sendMessage")
            return
        }
        val data = requestJSONObject.getJSONObject("data")
        val to = data.getString("toAccount")
        val message = data.getJSONObject("message")
        val chatType = data.getString("type")
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求发送消息，前端参数：\n")
                append("$requestJSONObject\n")
            }
        } else {
            null
        }


        // The trace builder may be null; from here on every append goes through ?.
        val descriptionForLog1 = descriptionForLog
        // data.message.msgType is required. Trimming and upper-casing let a value such as " image
        // " match IMAGE.
        val msgType = message.let{
            val msg = message.getString("msgType")
            msg.trim().toUpperCase()
        }
        if (msgType == "IMAGE" || msgType == "AUDIO") {
            Log.i("JSBridge.sendMessage 前端请求发送消息，该消息是文件消息...")
            val isImageMessage = msgType == "IMAGE"
            // For images, an empty payload.path falls back to the handler's
            // requestLatestPicturePath result. A non-empty path must pass isIssuedFilePath or it
            // becomes null. Audio has no fallback, so a missing or unissued path ends up as null.
            val path: String? = if (isImageMessage) {
                message.getJSONObject("payload").optString("path").let {
                    if (it.isNullOrEmpty()) {
                        scene.handler?.requestLatestPicturePath()
                    } else it.takeIf { p -> isIssuedFilePath(p) }
                }
            } else {
                val payloadJSONObject = message.getJSONObject("payload")
                payloadJSONObject.optString("path").takeIf { p -> isIssuedFilePath(p) }
            }
            // A null path from either branch is answered with code 1006. msg is the trace text, or
            // the string "null" when logging is off.
            if (path.isNullOrEmpty()) {
                Log.e("JSBridge.sendMessage 发送文件失败，因为没有从 handler 或者 fileUri中获取文件")
                descriptionForLog1?.append("该消息为文件消息，但在客户端无法获取获取文件，scene.handler?.requestLatestPicturePath() 方法返回空\n")
                JSONObject()
                    .apply { put("code", 1006) }
                    .apply { put("msg", descriptionForLog1.toString() )}
                    .apply { commonlyJSONObjectCopy(requestJSONObject, this) }
                    .toString()
                    .let {
                        Log.i("JSBridge.sendMessage 发送文件消息失败，通知前端页面")
                        callJS(it)
                        // let is inline, so this return leaves sendMessage itself and not just the
                        // lambda.
                        return
                    }
            }
            descriptionForLog1?.append("该消息为文件消息，本地地址为 $path\n")
            // uploadFile returns a ResponseForJSBridge. A failed upload is answered with code
            // 1007, and its msg follows the same rule as the 1006 case.
            scene.uploadFile(path, descriptionForLog1).let {
                if (!it.success) {
                    Log.e("JSBridge.sendMessage 发送文件失败，上传文件失败")
                    JSONObject()
                        .apply { put("code", 1007) }
                        .apply { put("msg", descriptionForLog1.toString() )}
                        .apply { commonlyJSONObjectCopy(requestJSONObject, this) }
                        .toString()
                        .let {
                            Log.i("JSBridge.sendMessage 发送消息失败，通知前端页面： $it")
                            callJS(it)
                            return
                        }
                }
                // The upload result must be a String URL. Any other type throws
                // ClassCastException, which the worker thread answers with a 1001 reply.
                val fileUrl = it.resultJSON as String
                Log.i("JSBridge.sendMessage 上传成功，文件地址为：$fileUrl，开始更改原消息数据")
                // The payload object is replaced, not edited. An audio payload keeps only url and
                // the duration read from the old payload.
                if (msgType == "AUDIO") {
                    val payloadJSONObject = message.getJSONObject("payload")
                    val duration = payloadJSONObject.optDouble("duration")
                    JSONObject().apply {
                        put("url", fileUrl)
                        put("duration", duration)
                    }.let {
                        message.put("payload", it)
                    }
                } else if (msgType == "IMAGE") {
                    // inJustDecodeBounds reads only the image header, so outWidth and outHeight
                    // are filled without allocating pixels; decodeFile returns null here and the
                    // result is ignored. If the header cannot be read, both sizes stay -1.
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    JSONObject().apply {
                        put("url", fileUrl)
                        put("width", options.outWidth)
                        put("height", options.outHeight)
                    }.let {
                        message.put("payload", it)
                    }
                }
                descriptionForLog1?.append("原消息体更改为： \n")
                descriptionForLog1?.append("$message \n")
            }
        }

        // The send and the map insert share one lock with the ack and timeout handlers, so a
        // callback for this id cannot run between the send returning and the entry being stored.
        // UCTOPIC and TOPIC parse toAccount as a long group id. Any other type yields null, which
        // is treated as a failed send.
        synchronized(this) { when (chatType) {
            "UCTOPIC" -> message.toString().toByteArray().let { scene.sendUnlimitedGroupMessage(this, to.toLong(), it) }
            "TOPIC" -> message.toString().toByteArray().let { scene.sendGroupMessage(this, to.toLong(), it) }
            "USER" -> message.toString().toByteArray().let { scene.sendMessage(this, to, it) }
            else -> null
        }.let {
            descriptionForLog1?.append("发送消息，小米方法返回 message id 为 $it， 时间 ${System.currentTimeMillis()} \n")
            // A null or empty id means the scene did not accept the message, and the page gets
            // code 1098 at once.
            if (it.isNullOrEmpty()) {
                descriptionForLog1?.append(" message id 为空，认为发送失败\n")
                JSONObject()
                    .apply { put("code", 1098) }
                    .apply { put("msg", descriptionForLog1.toString() )}
                    .apply { commonlyJSONObjectCopy(requestJSONObject, this) }
                    .toString()
                    .let {
                        Log.i("JSBridge.sendMessage 发送消息失败，通知前端页面")
                        callJS(it)
                        return
                    }
            }
            descriptionForLog1?.append("已发送消息，等待小米发送回执\n")
            // The request is kept under the returned id until handleMessageSendSuccess or one of
            // the timeout handlers removes it.
            temporarySendMessageMap[it] = Pair(requestJSONObject, descriptionForLog1)
        } }
    }
    /**
     * 消息发送成功的处理
     */
    @Synchronized
    internal fun handleMessageSendSuccess(serverAck: IMUser.IMServerAck) {
        Log.i("JSBridge.handleMessageSendSuccess 收到消息发送成功的处理调用...")
        val requestJSONObject = temporarySendMessageMap[serverAck.packetId]?.first ?: run {
            Log.i("JSBridge.handleMessageSendSuccess 未发现此消息记录，不作处理")
            return
        }
        // Appends the outcome to the trace when logging is on. The builder is not sent to the page
        // on success.
        temporarySendMessageMap[serverAck.packetId]?.second?.append("小米回调此消息发送成功， 时间 ${System.currentTimeMillis()} \n")
        // The reply copies callbackId but not type, unlike commonlyJSONObjectCopy.
        val callBackId = requestJSONObject.getInt("callbackId")
        val message = requestJSONObject.getJSONObject("data").getJSONObject("message")
        JSONObject().apply {
            put("code", 0)
            put("msg", "success")
            put("callbackId", callBackId)
        }.apply {
            val dataJSONObject = JSONObject()
            dataJSONObject.put("timestamp", serverAck.timestamp)
            dataJSONObject.put("message", message)
            this.put("data", dataJSONObject)
        }.toString().let {
            Log.i("JSBridge.handleMessageSendSuccess 消息发送成功 messageId = ${serverAck.packetId}, 通知前端")
            // The entry is removed before the reply is posted, so a duplicate ack for the same id
            // is ignored.
            temporarySendMessageMap.remove(serverAck.packetId)
            Log.i("消息发送成功返回给前端, $it")
            callJS(it)
        }
    }
    /**
     * 处理单聊发送超时的逻辑
     */
    @Synchronized
    internal fun handleMessageSendTimeout(imMessage: IMUser.IMMessage) {
        Log.i("JSBridge.handleMessageSendTimeout 收到单聊消息发送超时的处理调用...")
        val requestJSONObject = temporarySendMessageMap[imMessage.packetId]?.first ?: run {
            Log.i("JSBridge.handleMessageSendTimeout 未发现此消息记录，不作处理")
            return
        }
        temporarySendMessageMap[imMessage.packetId]?.second?.append("小米回调此单聊消息发送超时， 时间 ${System.currentTimeMillis()}\n")
        val callBackId = requestJSONObject.getInt("callbackId")
        val message = requestJSONObject.getJSONObject("data").getJSONObject("message")
        JSONObject().apply {
            put("code", 1095)
            // The trace is read while the entry still exists. Removing it first would make msg the
            // string "null".
            put("msg", temporarySendMessageMap[imMessage.packetId]?.second.toString())
            put("callbackId", callBackId)
        }.apply {
            JSONObject().apply {
                put("timestamp", imMessage.timestamp)
                put("message", message)
            }.let {
                put("data", it)
            }
        }
            .toString()
            .let {
            Log.i("UserInfo.MIMCMessageHandler.handleSendMessageTimeout 消息发送超时 messageId = ${imMessage.packetId}，通知前端")
            temporarySendMessageMap.remove(imMessage.packetId)
            callJS(it)
        }
    }
    /**
     * 处理群聊发送超时的逻辑
     */
    @Synchronized
    internal fun handleGroupMessageSendTimeout(groupMessage: IMUser.IMGroupMessage) {
        Log.i("JSBridge.handleMessageSendTimeout 收到群消息发送超时的处理调用...")
        val requestJSONObject = temporarySendMessageMap[groupMessage.packetId]?.first ?: run {
            Log.i("JSBridge.handleMessageSendTimeout 未发现此消息记录，不作处理")
            return
        }
        temporarySendMessageMap[groupMessage.packetId]?.second?.append("小米回调此群聊消息发送超时， 时间 ${System.currentTimeMillis()}\n")
        val callBackId = requestJSONObject.getInt("callbackId")
        val message = requestJSONObject.getJSONObject("data").getJSONObject("message")
        JSONObject().apply {
            put("code", 1095)
            put("msg", temporarySendMessageMap[groupMessage.packetId]?.second.toString())
            put("callbackId", callBackId)
        }.apply {
            val dataJSONObject = JSONObject()
            dataJSONObject.put("timestamp", groupMessage.timestamp)
            dataJSONObject.put("message", message)
            this.put("data", dataJSONObject)
        }
            .toString()
            .let {
                Log.i("UserInfo.MIMCMessageHandler.handleSendMessageTimeout 群消息发送超时 messageId = ${groupMessage.packetId}，通知前端：$it")
                temporarySendMessageMap.remove(groupMessage.packetId)
                callJS(it)
            }
    }
    /**
     * 处理无限大群发送超时的逻辑
     */
    @Synchronized
    internal fun handleUnlimitedGroupMessageSendTimeout(groupMessage: IMUser.IMGroupMessage) {
        Log.i("JSBridge.handleMessageSendTimeout 收到无限群消息发送超时的处理调用...")
        val requestJSONObject = temporarySendMessageMap[groupMessage.packetId]?.first ?: run {
            Log.i("JSBridge.handleMessageSendTimeout 未发现此消息记录，不作处理")
            return
        }
        temporarySendMessageMap[groupMessage.packetId]?.second?.append("小米回调此无限大群聊消息发送超时， 时间 ${System.currentTimeMillis()}\n")
        val callBackId = requestJSONObject.getInt("callbackId")
        val message = requestJSONObject.getJSONObject("data").getJSONObject("message")
        JSONObject().apply {
            put("code", 1095)
            put("msg", temporarySendMessageMap[groupMessage.packetId]?.second.toString())
            put("callbackId", callBackId)
        }.apply {
            val dataJSONObject = JSONObject()
            dataJSONObject.put("timestamp", groupMessage.timestamp)
            dataJSONObject.put("message", message)
            this.put("data", dataJSONObject)
        }
            .toString()
            .let {
                Log.i("UserInfo.MIMCMessageHandler.handleSendMessageTimeout 无限群消息发送超时 messageId = ${groupMessage.packetId}，通知前端：$it")
                temporarySendMessageMap.remove(groupMessage.packetId)
                callJS(it)
            }
    }

    /**
     * Needs no data field beyond the routing category. It answers with the scene's raw user info
     * through handleJSResponse.
     */
    private fun requestUserInfo(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestUserInfo 前端请求当前用户信息...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestUserInfo")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求用户信息，前端参数：\n")
                append("${requestJSONObject}\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawUserInfo(descriptionForLog), requestJSONObject, JSBridgeRequestUserInfoClosure, JSBridgeRequestUserInfoClosure2,
        )
    }
    /**
     * Answers with the scene's raw address list. The same shape is used as for the other fetch
     * handlers.
     */
    private fun requestPeopleList(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestPeopleList 前端请求当前用户的通讯录联系人...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestPeopleList")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求通讯录，前端参数：\n")
                append("${requestJSONObject}\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawAddressList(descriptionForLog), requestJSONObject, JSBridgeRequestPeopleListClosure, JSBridgeRequestPeopleListClosure2
        )
    }
    /**
     * Wraps the single userId in a one-element array, so the call goes through the same
     * fetchRawContactInfo as multi-account lookups. keyId defaults to an empty string and keyType
     * to 0 when absent.
     */
    private fun requestPerson(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestPerson 前端请求某特定联系人信息...")
        val data = requestJSONObject.getJSONObject("data")
        val account = data.getString("userId")
        val keyId = data.optString("keyId")
        val keyType = data.optLong("keyType")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestPerson")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求特定联系人信息，前端参数：\n")
                append("$requestJSONObject\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawContactInfo(keyId, keyType, arrayOf(account), descriptionForLog), requestJSONObject, JSBridgeRequestPersonClosure, JSBridgeRequestPersonClosure2,
        )
    }
    /**
     * data.ids is passed unparsed as one string to fetchRawContactInfoIds. keyId and keyType
     * default as in requestPerson.
     */
    private fun requestContactInfo(requestJSONObject: JSONObject) {
        Log.i("JSBridge.requestContactInfo 前端请求多个特定联系人信息...")
        val data = requestJSONObject.getJSONObject("data")
        val ids = data.getString("ids")
        val keyId = data.optString("keyId")
        val keyType = data.optLong("keyType")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.requestContactInfo")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求特定联系人信息，前端参数：\n")
                append("$requestJSONObject\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.fetchRawContactInfoIds(keyId, keyType, ids, descriptionForLog), requestJSONObject, JSBridgeRequestContactInfoClosure, JSBridgeRequestContactInfoClosure2,
        )
    }

    /**
     * Always passes the fixed operation "del" together with data.msgIds, which is an empty string
     * when absent.
     */
    private fun updateUnreadAudioMsg(requestJSONObject: JSONObject) {
        Log.i("JSBridge.updateUnreadAudioMsg 前端请求修改语音消息已读和未读...")
        val data = requestJSONObject.getJSONObject("data")
        val msgIds = data.optString("msgIds")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            handleWhenNoSceneFound(requestJSONObject, "JSBridge.updateUnreadAudioMsg")
            return
        }
        val descriptionForLog: StringBuilder? = if (IMClient.logForJS) {
            StringBuilder().apply {
                append("前端请求修改语音消息已读和未读，前端参数：\n")
                append("${requestJSONObject}\n")
            }
        } else {
            null
        }
        handleJSResponse(
            scene.updateUnreadAudioMsg(msgIds, "del", descriptionForLog), requestJSONObject, JSBridgeUpdateUnreadAudioMsgClosure, JSBridgeUpdateUnreadAudioMsgClosure2,
        )
    }

    /**
     * Identical to setMessagesReadBeta, including the 1099 reply when findScene returns nothing.
     */
    private fun setMessagesRead(requestJSONObject: JSONObject) {
        Log.i("JSBridge.setMessageRead 前端请求设置消息为已读...")
        val data = requestJSONObject.getJSONObject("data")
        val userId = data.getString("userId")

        val scene = IMClient.findScene(sceneId) ?: run {
            Log.e("JSBridge.setMessageRead 无法设置聊天消息为已读，因为没有找到场景 scene， 此情况不应该存在")
            callJS(generateResultWhenNoData(requestJSONObject).toString())
            return
        }
        scene.handleMessageRead(userId)
        val jsonObject = JSONObject().apply {
            put("code", 0)
            put("msg", "success")
        }
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        jsonObject.toString().let{
            Log.i("JSBridge.setMessageRead 设置消息为已读成功，通知前端页面： $it")
            callJS(it)
        }
    }
    /**
     * Finishes the hosting Activity and sends no reply. A cleared WebView or a context that is not
     * an Activity makes the cast throw, and that exception is only logged.
     */
    private fun closeActivity() {
        Log.i("JSBridge.closeActivity 前端请求退出应用...")
        try {
            (webViewWrapper?.get()?.context as Activity).finish()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v("JSBridge.closeActivity 退出应用出现异常：$e")
        }
    }
    /**
     * data.message and data.duration are both required. Only "long", in any letter case, selects
     * LENGTH_LONG; any other value shows a short toast. The reply is code 0 when a context exists
     * and 1098 otherwise.
     */
    private fun toastMessage(requestJSONObject: JSONObject) {
        Log.i("JSBridge.toastMessage 前端请求弹出 Toast ...")
        val data = requestJSONObject.getJSONObject("data")
        val message = data.getString("message")
        val duration = data.getString("duration").toLowerCase()
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val context = webViewWrapper?.get()?.context
        if (context != null) {
            jsonObject.put("code", 0)
            jsonObject.put("msg", "success")
        } else {
            jsonObject.put("code", 1098)
            jsonObject.put("msg", "context == null")
        }
        Toast.makeText(context, message, if (duration == "long") Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            .show()
        // The reply is sent after show() returns.
        jsonObject.toString().let {
            Log.i("JSBridge.toastMessage 已经弹出 Toast，通知前端页面： $it")
            callJS(it)
        }
    }
    /**
     * Hands the data object and the current WebView, which may be null, to the scene handler's
     * requestLink. No reply is sent on this path. If the scene has no handler, nothing happens.
     */
    private fun link(requestJSONObject: JSONObject) {
        Log.i("JSBridge.link 前端请求跳转到其他应用...")
        val scene = IMClient.sceneMap[sceneId] ?: run {
            Log.e("JSBridge.link 无法进行跳转操作，因为 scene 为 null， 此情况不应该存在")
            // This 1094 reply carries neither the request's type nor its callbackId.
            JSONObject()
                .apply { put("code", 1094) }
                .apply { put("msg", "未找到对应场景") }
                .toString()
                .let {
                    callJS(it)
                    return
                }
        }
        val data = requestJSONObject.getJSONObject("data")
        scene.handler?.requestLink(data, webViewWrapper?.get())
    }

    /**
     * Sets the picker theme, then prepares a code-0 reply and an empty array and hands both to
     * JSBridgeTakePhotoClosure through setImageState before opening the picker; the reply is not
     * sent here. A category other than gallery or camera registers the state but opens nothing.
     */
    private fun takePhoto(requestJSONObject: JSONObject) {
        setPickerThemeCate()
        Log.i("JSBridge.PIC 前端请求打开拍照或者打开相册功能...")
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val context = webViewWrapper?.get()?.context
        if (context != null) {
            jsonObject.put("code", 0)
            jsonObject.put("msg", "success")
            val jsonArray = JSONArray()
            // Registered before openGallery or takePhoto, so the state object is already in place
            // when the picker starts.
            PickerPhotoPicker.setImageState(JSBridgeTakePhotoClosure(this, jsonObject, jsonArray))
            val category = getCategoryFromData(requestJSONObject)
            when (category) {
                "gallery" -> PickerPhotoPicker.openGallery(context)
                "camera" -> PickerPhotoPicker.takePhoto(context)
            }
        } else {
            // Without a context, gallery replies 2001 and camera 2002. Any other category gets a
            // reply with no code field at all.
            val category = getCategoryFromData(requestJSONObject)
            if (category == "gallery") {
                jsonObject.put("code", 2001)
            } else if (category == "camera") {
                jsonObject.put("code", 2002)
            }
            jsonObject.put("msg", "context == null")
            jsonObject.toString().let(::callJS)
        }
    }

    /**
     * Stores the callbackId for later recorder events, then checks in order: no recorder gives
     * 2003; already recording gives immediate success; otherwise recording permission is checked.
     * Starting always happens on the main thread, and the success reply follows start() in the
     * same posted task.
     */
    private fun startRecordAudio(requestJSONObject: JSONObject) {
        Log.i("JSBridge. 前端请求录音功能..." + System.currentTimeMillis())
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val callbackId = requestJSONObject.optInt("callbackId")
        // recordCallBackID is shared by every RECORD request. A later start, cancel or stop
        // replaces the id that the recorder listeners report.
        scene?.recordCallBackID = callbackId
        if (scene?.audioRecorder == null) {
            Log.e("audioRecorder==${scene?.audioRecorder == null} || audioRecorder.recorderState==${
                scene?.audioRecorder?.recorderState
            }")
            jsonObject.put("code", 2003)
            jsonObject.put("msg", "null")
            jsonObject.toString().let {
                Log.i("callJs-->$it")
                callJS(it)
            }
            return
        }
        // 1 表示录音机正在录制
        if (scene?.audioRecorder?.recorderState == 1) {
            // Already recording: success is sent with the new callbackId instead of restarting, so
            // the current recording continues.
            JSONObject().apply {
                put("type", "RECORD")
                put("callbackId", scene?.recordCallBackID)
                put("code",0)  //状态码，0成功，>0失败
                put("msg","success")
            }.let {
                Log.i("audioRecorder,已经处于录制中-- ,callJs->$it")
                callJS(it.toString())
            }
            return
        }

        val context = webViewWrapper?.get()?.context
        if (context != null) {
            // Apps targeting below API 23 get no runtime grants, so checkSelfPermission can only
            // reveal a denial through app ops. That is why PermissionChecker is compared with
            // PERMISSION_DENIED_APP_OP here.
            if (context.applicationInfo.targetSdkVersion < 23) {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PermissionChecker.PERMISSION_DENIED_APP_OP) {
                    jsonObject.put("code", 2003)
                    jsonObject.put("msg", "没有录音权限")
                    jsonObject.toString().let {
                        Log.e("callJs-->$it")
                        callJS(it)
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        // A second check through CheckAudioPermission runs on the main thread just
                        // before starting. A negative result replies 2003 with the prepared reply
                        // object.
                        if (CheckAudioPermission.isHasPermission()) {
                            scene?.audioRecorder?.start(WebClientUtil.getFilePath(context), WebClientUtil.getFileName())
                            Log.i("开始录制-->${System.currentTimeMillis()}")
                            JSONObject().apply {
                                put("type", "RECORD")
                                put("callbackId", scene?.recordCallBackID)
                                put("code",0)  //状态码，0成功，>0失败
                                put("msg","success")
                            }.let {
                                Log.i("audioRecorder,开始录制 ,callJs->$it")
                                callJS(it.toString())
                            }
                        } else {
                            jsonObject.put("code", 2003)
                            jsonObject.put("msg", "没有录音权限")
                            jsonObject.toString().let {
                                Log.e("callJs-->$it error checkpremession")
                                callJS(it)
                            }
                        }
                    }
                }
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
                // Runtime permission already granted: recording starts directly, with no further
                // check.
                Handler(Looper.getMainLooper()).post {
                    scene?.audioRecorder?.start(WebClientUtil.getFilePath(context), WebClientUtil.getFileName())
                    Log.i("target>23 ,开始录制-->${System.currentTimeMillis()}")
                    JSONObject().apply {
                        put("type", "RECORD")
                        put("callbackId", scene?.recordCallBackID)
                        put("code",0)  //状态码，0成功，>0失败
                        put("msg","success")
                    }.let {
                        Log.i("audioRecorder,开始录制 ,callJs->$it")
                        callJS(it.toString())
                    }
                }
            } else {
                // Request code 1001. On grant the recorder starts and the page gets success; on
                // denial it reports 2003.
                RequestPermissioner.startRequest(Manifest.permission.RECORD_AUDIO, 1001,
                    JSBridgeStartRecordAudioInlinedApplyLambda1(this, context, jsonObject), context)
            }
        } else {
            // Without a context, nothing is started and the page gets 2003.
            Log.e("context==null,录音失败")
            jsonObject.put("code", 2003)
            jsonObject.put("msg", "context == null")
            jsonObject.toString().let(::callJS)

        }
    }

    /**
     * Public hook that receives the outcome of a recording-permission flow from outside this
     * class. true starts recording with WebClientUtil's path and name and sends no success reply
     * of its own. false replies 2003 as missing permission. Both replies use the stored
     * recordCallBackID, and it runs on the caller's thread.
     */
    fun clientHandleRecord(flag: Boolean) {
        if (flag) {
            val context = webViewWrapper?.get()?.context
            if (context != null) {
                scene?.audioRecorder?.start(WebClientUtil.getFilePath(context), WebClientUtil.getFileName())
            } else {
                JSONObject().apply {
                    put("type", "RECORD")
                    put("callbackId", scene?.recordCallBackID)
                    put("code", 2003)  //状态码，0成功，>0失败
                    put("msg", "context==null")
                }.let {
                    Log.e("callJs-->$it")
                    callJS(it.toString())
                }
            }
        } else {
            JSONObject().apply {
                put("type", "RECORD")
                put("callbackId", scene?.recordCallBackID)
                put("code", 2003)
                put("msg", "没有录音权限")
            }.let {
                Log.e("callJs-->$it")
                callJS(it.toString())
            }
        }
    }

    /**
     * Stores the callbackId, then cancels only when the recorder state is 1. In that case the
     * reply comes later from the recorder's onCancel listener. When not recording, success is
     * returned at once, since there is nothing to cancel. A missing recorder or context replies
     * 2004.
     */
    private fun cancelRecordAudio(requestJSONObject: JSONObject) {
        Log.i("JSBridge 前端请求取消录音功能..." + System.currentTimeMillis())
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val callbackId = requestJSONObject.optInt("callbackId")
        scene?.recordCallBackID = callbackId
        if (scene?.audioRecorder == null) {
            Log.e("audioRecorder==${scene?.audioRecorder == null} || audioRecorder.recorderState==${
                scene?.audioRecorder?.recorderState
            }")
            jsonObject.put("code", 2004)
            jsonObject.put("msg", "context==null")
            jsonObject.toString().let(::callJS)
            return
        }
        if (scene?.audioRecorder?.recorderState == 1) {
            val context = webViewWrapper?.get()?.context
            if (context != null) {
                // cancel is posted to the main thread. The page's reply comes from onCancel, not
                // from here.
                Handler(Looper.getMainLooper()).post {
                    scene?.audioRecorder?.cancel()
                }
            } else {
                Log.e("context==null,取消录音失败")
                jsonObject.put("code", 2004)
                jsonObject.put("msg", "context == null")
                jsonObject.toString().let(::callJS)

            }
        } else {
            JSONObject().apply {
                put("type", "RECORD")
                put("callbackId", scene?.recordCallBackID)
                put("code",0)  //状态码，0成功，>0失败
                put("msg","success")
            }.let {
                Log.i("audioRecorder ,未录制状态,取消录制  ,callJs->${it} ")
                callJS(it.toString())
            }
        }
    }

    /**
     * While recording, stop is posted and the onStop listener later sends the path and duration.
     * Otherwise the last recording's path and duration are replayed from the scene. A missing
     * recorder or context replies 2005.
     */
    private fun stopRecordAudio(requestJSONObject: JSONObject) {
        Log.i("JSBridge. 前端请求停止录音功能..." + System.currentTimeMillis())
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val callbackId = requestJSONObject.optInt("callbackId")
        scene?.recordCallBackID = callbackId
        if (scene?.audioRecorder == null) {
            Log.e("audioRecorder==${scene?.audioRecorder == null} || audioRecorder.recorderState==${
                scene?.audioRecorder?.recorderState
            }")
            jsonObject.put("code", 2005)
            jsonObject.put("msg", "scene?.audioRecorder == null")
            jsonObject.toString().let(::callJS)
            return
        }
        if (scene?.audioRecorder?.recorderState == 1) {
            val context = webViewWrapper?.get()?.context
            if (context != null) {
                // stop is posted to the main thread. onStop then updates recordPath,
                // recordDuration and issuedFilePaths and answers the page.
                Handler(Looper.getMainLooper()).post {
                    scene?.audioRecorder?.stop()
                }
            } else {
                Log.e("context==null,取消录音失败")
                jsonObject.put("code", 2005)
                jsonObject.put("msg", "context == null")
                jsonObject.toString().let(::callJS)
            }
        } else {
            JSONObject().apply {
                put("path", scene?.recordPath)
                // Duration is stored in milliseconds and sent in seconds: 3500 becomes 3.5. With
                // no stored duration it is 0, and path is then null.
                put("duration", scene?.recordDuration?.toDouble()?.div(1000) ?: 0)
            }.let {
                val callJSObj = JSONObject()
                callJSObj.put("data", it)
                callJSObj.put("type", "RECORD")
                callJSObj.put("callbackId", scene?.recordCallBackID)
                callJSObj.put("code",0)  //状态码，0成功，>0失败
                callJSObj.put("msg","success")
                val callJs = callJSObj.toString()
                callJS(callJs)
                Log.i("audioRecorder,并未录音中返回现有数据,文件路径${scene?.recordPath},文件时长 ${scene?.recordDuration?.toDouble()}ms ,callJs->$callJSObj")
            }
        }
    }

    /**
     * Stops any current playback, stores callbackId and msgId for the player listeners, then plays
     * data.url, which is required. The stop and the play are both posted to the main looper, so
     * they run in that order. An empty url or a missing player replies 2007. Success is reported
     * by the onStart listener.
     */
    private fun startPlayAudio(requestJSONObject: JSONObject) {
        Log.i("JSBridge. 前端请求播放录音功能..." + System.currentTimeMillis())
        Handler(Looper.getMainLooper()).post {
            scene?.player?.stop()
        }
        val data = requestJSONObject.getJSONObject("data")
        val url = data.getString("url")
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val callbackId = requestJSONObject.optInt("callbackId")
        scene?.playCallBackID = callbackId
        // msgId is read from the request root, not from data, and is an empty string when absent.
        // onCompletion returns it to the page.
        scene?.playAudioID = requestJSONObject.optString("msgId")
        if (TextUtils.isEmpty(url) || scene?.player == null) {
            Log.e("url=$url,player==${scene?.player == null},player.url=${scene?.player?.url} ,url或者播放器为null}")
            jsonObject.put("code", 2007)
            jsonObject.put("msg", "url或者播放器为空")
            jsonObject.toString().let(::callJS)
            return
        }
        val context = webViewWrapper?.get()?.context
        if (context != null) {
            Handler(Looper.getMainLooper()).post {
                scene?.player?.play(url)
                Log.v("开始播放url---$url")
            }
        } else {
            Log.e("context==null,播放录音失败")
            jsonObject.put("code", 2007)
            jsonObject.put("msg", "context == null")
            jsonObject.toString().let(::callJS)
        }
    }

    /**
     * The player's onStop listener reports success. A reply is sent here only when the context or
     * the player is missing, with code 2008.
     */
    private fun stopPlayAudio(requestJSONObject: JSONObject) {
        Log.i("JSBridge. 前端请求停止播放录音功能..." + System.currentTimeMillis())
        val jsonObject = JSONObject()
        commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        val callbackId = requestJSONObject.optInt("callbackId")
        scene?.playCallBackID = callbackId
        val context = webViewWrapper?.get()?.context
        if (context != null && scene?.player != null) {
            Handler(Looper.getMainLooper()).post {
                scene?.player?.stop()
                Log.d("停止播放音频")
            }
        } else {
            Log.e("context==null,停止播放录音失败")
            jsonObject.put("code", 2008)
            jsonObject.put("msg", "context == null||player==null")
            jsonObject.toString().let(::callJS)
        }
    }
    /**
     * 当没有找到对应的场景对象时产生的 JSON 结果
     */
    private fun generateResultWhenNoSceneFound (requestJSONObject: JSONObject): JSONObject {
        // Code 1088. msg includes the sceneId and the keys currently in IMClient.sceneMap.
        return JSONObject().apply {
            put("code", 1088)
            put("msg", "没有发现 id 为 $sceneId 的场景，场景列表：${IMClient.sceneMap.keys}")
        }.also {
            commonlyJSONObjectCopy(requestJSONObject, it)
        }
    }

    private fun generateResultWhenNoData (requestJSONObject: JSONObject): JSONObject {
        // Code 1099 reply, used when findScene finds no scene while messages are being marked
        // read.
        return JSONObject().apply {
            put("code", 1099)
            put("msg", "未获取到任何数据.")
        }.also {
            commonlyJSONObjectCopy(requestJSONObject, it)
        }
    }

    /**
     * 把 fromObject 的 type 和 callbackId 复制到 toObject
     */
    private fun commonlyJSONObjectCopy (fromObject: JSONObject, toObject: JSONObject) {
        // optString and optInt never throw: a missing type becomes an empty string and a missing
        // callbackId becomes 0. Every reply built with this helper therefore carries both keys.
        toObject.put("type", fromObject.optString("type"))
        toObject.put("callbackId", fromObject.optInt("callbackId"))
    }
    /**
     * 当未找到 scene 时，通知前端
     */
    private fun handleWhenNoSceneFound (requestJSONObject: JSONObject, logPrefix: String) {
        // Every handler that uses this helper returns right after it, so the page gets exactly one
        // 1088 reply.
        val jsonObject = generateResultWhenNoSceneFound(requestJSONObject)
        Log.e("$logPrefix 无法处理前端请求，因为 scene 为 null， 此情况不应该存在")
        jsonObject.toString().let(::callJS)
    }

    /**
     * 从 IMScene 中返回的结果获取转换成可以传回 JS Bridge 的对象
     */
    private fun generateResultFromJSResponse(
        responseForJSBridge: IMScene.ResponseForJSBridge,
        requestJSONObject: JSONObject
    ): JSONObject {
        // Failure gives code 1087 with the scene's logString as msg. Success gives code 0 with
        // resultJSON as data. resultJSON must be a JSONArray when isJSONArray is true and a
        // JSONObject otherwise, or the cast throws ClassCastException.
        val jsonObject = JSONObject()
        if (!responseForJSBridge.success) {
            jsonObject.put("code", 1087)
            jsonObject.put("msg", responseForJSBridge.logString)
            commonlyJSONObjectCopy(requestJSONObject, jsonObject)
        } else {
            jsonObject.put("code", 0)
            jsonObject.put("msg", "success")
            commonlyJSONObjectCopy(requestJSONObject, jsonObject)
            val responseDataJSONObject: Any = if (responseForJSBridge.isJSONArray) {
                responseForJSBridge.resultJSON as JSONArray
            } else {
                responseForJSBridge.resultJSON as JSONObject
            }
            jsonObject.put("data", responseDataJSONObject)
        }
        return jsonObject
    }

    private fun handleJSResponse(
        responseForJSBridge: IMScene.ResponseForJSBridge,
        requestJSONObject: JSONObject,
        successHandler: () -> Unit,
        failureHandler: () -> Unit,
    ) {
        // The reply is built before the chosen callback runs. The callbacks receive nothing, and
        // the reply is sent only after the callback returns.
        val jsonObject = generateResultFromJSResponse(responseForJSBridge, requestJSONObject)
        Log.i(" 接口返回值: ${responseForJSBridge.resultJSON}")
        if (responseForJSBridge.success) {
            successHandler()
        } else {
            failureHandler()
        }
        Log.i("callJs-->${jsonObject}")
        callJS(jsonObject.toString())
    }

    /**
     * 设置 Picker 的主题色彩
     */
    private fun setPickerThemeCate() {
        // Any theme other than "dark", including a custom handler value, maps to LIGHT. With no
        // handler, getTheme returns "dark".
        if (getTheme() == "dark") {
            PickerConfigs.themeCate = ThemeColorConfig.ThemeCate.DARK
        }else {
            PickerConfigs.themeCate = ThemeColorConfig.ThemeCate.LIGHT
        }
    }

    private fun getCategoryFromData(requestJSONObject: JSONObject): String {
        // Throws JSONException when data or category is missing. dispatch relies on this, so
        // postMessage answers such requests with 1001.
        return requestJSONObject.getJSONObject("data").getString("category")
    }

    init {
        // sceneId must be set before scene and initAudioSetting read IMClient.sceneMap with it.
        this@JSBridge.sceneId = sceneId
        this@JSBridge.webViewWrapper = WeakReference(webView)
        scene = IMClient.sceneMap[sceneId]
        initAudioSetting()
    }
    /**
     * Registers one player state listener and three recorder listeners that push events to the
     * page. The player is found through IMClient.sceneMap, and the recorder through the scene
     * snapshot. Events without a pending request, such as volume, countdown and errors, are sent
     * without a callbackId.
     */
    private fun initAudioSetting() {
        IMClient.sceneMap[sceneId]?.player?.setPlayStatelistener(object : IPlayerStateListener {
            override fun onStart(url: String?) {
                Log.i("开始播放---->${System.currentTimeMillis()}")
                // Start and stop of playback both reply with type AUDIO and the callbackId saved
                // by the last play or stop request.
                val callJSObj = JSONObject().apply {
                    put("type", "AUDIO")
                    put("callbackId", scene?.playCallBackID)
                    put("code",0)  //状态码，0成功，>0失败
                    put("msg","success")
                }
                val callJs = callJSObj.toString()
                Log.i("player,${System.currentTimeMillis()}开始播放$url callJs-->$callJSObj")
                callJS(callJs)
            }

            override fun onPause(url: String?) {}

            override fun onStop(url: String?) {
                Log.i("结束播放---->${System.currentTimeMillis()}")
                val callJSObj = JSONObject().apply {
                    put("type", "AUDIO")
                    put("callbackId", scene?.playCallBackID)
                    put("code",0)  //状态码，0成功，>0失败
                    put("msg","success")
                }
                val callJs = callJSObj.toString()  //停止播放
                Log.i("player,stop停止播放 callJs-->$callJSObj")
                callJS(callJs)
            }

            override fun onPrepared(url: String?) {}

            override fun onError(url: String?, error: String?, errorCode: Int) {
                // Errors and natural completion use type PLAY and carry no callbackId. The page
                // tells them apart by data.category, which is error or end.
                val callJSObj = JSONObject().apply {
                    put("data", JSONObject().apply {
                        put("category", "error")
                    })
                    put("type", "PLAY")
                    put("code",2009)  //状态码，0成功，>0失败
                    put("msg","fail")
                }
                Log.i("player ,播放失败 $url $error  $errorCode callJs-->$callJSObj")
                val callJs = callJSObj.toString()  //播放异常
                callJS(callJs)
            }

            override fun onBufferStart(url: String?) {}
            override fun onBufferEnd(url: String?) {}
            /**
             * 播放器播放结束的回调
             */
           override fun onCompletion(url: String?) {
                // Natural end sends category end with the msgId saved by startPlayAudio, so the
                // page learns which message finished.
                val callJSObj = JSONObject().apply {
                    put("data", JSONObject().apply {
                        put("category", "end")
                        put("msgId", scene?.playAudioID)
                    })
                    put("type", "PLAY")
                    put("code",0)  //状态码，0成功，>0失败
                    put("msg","success")
                }
                Log.i("player,${System.currentTimeMillis()}到时间主动停止播放$url callJs-->$callJSObj")
                val callJs = callJSObj.toString()  //时间到了
                callJS(callJs)
            }


        })
        // The 200 passed with the listener is handed to the recorder unchanged. Each volume event
        // carries category db and no callbackId.
        scene?.audioRecorder?.setVolumeListener(IRecorderVolumeListener { volume ->
            val jsonObject = JSONObject()
            val dataJsonObj = JSONObject().apply {
                put("db", volume)
                put("category", "db")
            }
            jsonObject.put("data", dataJsonObj)
            jsonObject.put("type", "RECORD")
            jsonObject.put("code", 0)
            jsonObject.put("msg", "success")
            Log.i("audioRecorder返回音量大小信息 ${System.currentTimeMillis()}-- $volume ,callJs->$jsonObject")
            callJS(jsonObject.toString())
        }, 200)
        scene?.audioRecorder?.setRecorderCountListener {
            // countTime is the recorder's count minus 5, and negative values are only logged.
            // Example: a count of 12 sends countTime 7, and a count of 3 sends nothing.
            val countTime = it - 5;
            if (countTime >= 0) {
                val jsonObject = JSONObject()
                val dataJsonObj = JSONObject().apply {
                    put("countTime", countTime)
                    put("category", "countdown")
                }
                jsonObject.put("data", dataJsonObj)
                jsonObject.put("type", "RECORD")
                jsonObject.put("code", 0)
                jsonObject.put("msg", "success")
                Log.i("audioRecorder返回倒计时信息${System.currentTimeMillis()}-- $it ,callJs->$jsonObject")
                callJS(jsonObject.toString())
            }else {
                Log.i("audioRecorder返回倒计时信息p0-5<0")
            }
        }
        scene?.audioRecorder?.setRecorderStateListener(object : IRecorderStateListener {
            override fun onStart(fileName: String?) {
                Log.i("onStart开始录制-->${System.currentTimeMillis()}")
            }
            override fun onStop(fileName: String?, path: String?, duration: Long) {
                Log.i("停止录制-->")
                // Stores path and duration for a later stop request. The path is added to
                // issuedFilePaths so that isIssuedFilePath, and through it sendMessage, keeps
                // accepting this recording after recordPath changes.
                scene?.recordPath = path
                path?.let { issuedFilePaths.add(it) }
                scene?.recordDuration = duration
                val jsonObject = JSONObject().apply {
                    put("data", JSONObject().apply {
                        put("path", path)
                        // Milliseconds to seconds as a double: 4200 becomes 4.2.
                        put("duration", duration.toDouble()/1000.0)//Duration 秒
                    })
                    put("type", "RECORD")
                    put("callbackId", scene?.recordCallBackID)
                    put("code",0)  //状态码，0成功，>0失败
                    put("msg","success")
                }
                callJS(jsonObject.toString())
                Log.i("audioRecorder,停止录制,${System.currentTimeMillis()}文件名$fileName,文件路径${path},文件时长 ${duration.toDouble()/1000.0}s ,callJs->${jsonObject}")
            }

            override fun onCancel(fileName: String?) {
                // Cancel reports plain success with the stored recordCallBackID and no data.
                val callJSObj = JSONObject().apply {
                    put("type", "RECORD")
                    put("callbackId", scene?.recordCallBackID)
                    put("code",0)  //状态码，0成功，>0失败
                    put("msg","success")
                }
                Log.i("audioRecorder ,取消录制${System.currentTimeMillis()} $fileName ,callJs->$callJSObj ")
                val callJs = callJSObj.toString()  //取消录制
                callJS(callJs)
            }

            override fun onFaild(fileName: String?, path: String?, errorCode: Int) {

                // Other failures send 2006 with category error and no callbackId.
                if (errorCode != -1) {
                    // errorCode 为 -1 时不通知前端
                    val callJSObj = JSONObject().apply {
                        put("data", JSONObject().apply {
                            put("category", "error")
                        })
                        put("type", "RECORD")
                        put("code",2006)  //状态码，0成功，>0失败
                        put("msg","record-error")
                    }
                    Log.i("audioRecorder ,录制失败${System.currentTimeMillis()} $fileName $path  $errorCode ,callJs->$callJSObj")
                    val callJs = callJSObj.toString()
                    callJS(callJs) //录制异常
                }
            }
        })

    }

    /**
     * mainHandler is created once and shared by every bridge, so all callJS posts go to the main
     * thread's queue in the order they were posted.
     */
    companion object {
        internal val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Lets code with a WebView but no bridge instance send a message the same way. This
         * WebView is held strongly until the post runs, unlike the instance callJS, which skips a
         * cleared reference.
         */
        fun callJS(message: String, webView: WebView) {
            Log.v("JSBridge.callJS（message，webView）调用前端页面 javascript 函数： javascript:JSBridge.receiveMessage，参数： $message")
            try {
                mainHandler.post {
                    webView.loadUrl("javascript:JSBridge.receiveMessage($message)")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("JSBridge.callJS（message，webView） 调用前端函数发生异常: ${e.localizedMessage}")
            }
        }
    }
}
