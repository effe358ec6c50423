/*
 * Runs a customer-service chat connection over an OkSocketSdkLocal socket. After the socket
 * connects it registers the user, sends chat messages, and turns incoming JSON frames into
 * Message.Chat updates for listeners. Every server frame arrives through the EVENT_RESPONSE
 * handler and is routed by its cmd field. The public state is not stored; it is derived on each
 * read from the idea flag, the socket state and registerState. currentParamProvider snapshots the
 * provider values at construction and on each connect, chat rooms are kept per uid, and outgoing
 * chats pass through considerProcessMessage and then wait in pendingAckChatMessage until a
 * chatResponse settles them.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.oksocketsdk.ISocketMessage
import com.lorvavik.oksocketsdk.OkSocketConnectState
import com.lorvavik.oksocketsdk.sdk.OkSocketSdkOption
import com.lorvavik.oksocketsdk.sdkLocal.IOkSocketStateListener
import com.lorvavik.oksocketsdk.sdkLocal.OkSocketSdkLocal
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.common.bridge.http.post
import com.lorvavik.phone.common.bridge.internal.newUploader
import com.lorvavik.phone.im.core.ChatBody
import com.lorvavik.phone.im.core.ChatRoom
import com.lorvavik.phone.im.core.Client
import com.lorvavik.phone.im.core.IMLoginClientType
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.MessageListener
import com.lorvavik.phone.im.core.ParamProvider
import com.lorvavik.phone.im.core.bridge.BridgeHttpForKeFu
import com.lorvavik.phone.im.core.bridge.BridgeUploadForKeFu
import com.lorvavik.phone.im.core.http.bean.ReadReceiptResponse
import com.lorvavik.phone.im.core.internal.log.logD
import com.lorvavik.phone.im.core.internal.log.logW
import com.lorvavik.phone.im.core.internal.utils.MainExecutor
import java.io.File
import org.json.JSONObject

/**
 * Also acts as the ChatRoom.Listener of every room it creates, forwarding each room's onJoin and
 * onLeave to its own chatRoomListeners.
 */
internal class KFClient(
    private val localSocket: OkSocketSdkLocal,
    private val paramProvider: ParamProvider,
) : Client, ChatRoom.Listener {

    companion object {

        /**
         * Outgoing frames are emitted on SEND_EVENT and every server frame is read from
         * EVENT_RESPONSE; the cmd key inside the frame, not the event, selects the handler.
         */
        const val SEND_EVENT = "my_event"
        const val EVENT_RESPONSE = "my_response"
        const val KEY_CMD = "cmd"
        const val KEY_CODE = "code"
        const val KEY_MESSAGE = "message"

        /**
         * Client-side id that pairs a sent chat with its chatResponse; it is also the key of
         * pendingAckChatMessage and processingChatMessages.
         */
        const val KEY_SEND_ID = "s_send_id"

        const val CMD_REGISTER = "register"
        const val CMD_REGISTER_RESPONSE = "registerResponse"
        const val CMD_REPEAT_LOGIN = "repeatLogin"
        const val CMD_CHAT = "chat"
        const val CMD_CHAT_RESPONSE = "chatResponse"
        const val CMD_CHAT_NOTIFY = "chatNotify"
        const val CMD_CHAT_UNREAD = "chatUnread"

        /**
         * Stamped on every outgoing chat and read receipt; DEFAULT_ROOM_ID goes into
         * localSentReceiver of each sent chat.
         */
        const val DEFAULT_BUSSINESS_ID = 1
        const val DEFAULT_ROOM_ID = 0L
    }

    override val state: Client.State
        get() = if (idea) {
            Client.State.IDEA
        } else {
            when (localSocket.state) {
                OkSocketConnectState.CONNECTED -> {
                    when (registerState) {
                        is RegisterState.DOING -> Client.State.Connecting(isRetry)
                        is RegisterState.OK -> Client.State.CONNECTED
                        is RegisterState.Failed.SERVICEERROR -> Client.State.CONNECTEDFAILED
                        is RegisterState.Failed.TOKENINVALID -> Client.State.Disconnect.TOKENINVALID
                    }
                }
                OkSocketConnectState.CONNECTING -> Client.State.Connecting(false)
                OkSocketConnectState.RECONNECTING -> Client.State.Connecting(true)
                OkSocketConnectState.CONNECT_FAILED -> Client.State.CONNECTEDFAILED
                OkSocketConnectState.DISCONNECT -> Client.State.Disconnect.ORDINARY
            }
        }

    /**
     * uid and uname are exposed only after connect has cleared idea and while the state is not a
     * Disconnect; failed and connecting states still expose them.
     */
    private val connectedParamsValid get() = state !is Client.State.IDEA && state !is Client.State.Disconnect

    override val currentConnectUid: Long? get() = if (connectedParamsValid) currentParamProvider.uid else null

    override val currentConnectUname: String? get() = if (connectedParamsValid) currentParamProvider.uname else null

    /**
     * True from construction until the first connect call; connect clears it and nothing here sets
     * it back.
     */
    private var idea = true

    /**
     * Set by disconnect and by a repeatLogin frame, cleared by connect; while it is set, further
     * disconnect calls and onConnectFailed callbacks are ignored.
     */
    private var disconnect = false

    /**
     * Fed into Connecting(isRetry) while registering: onConnecting clears it, and
     * onReconnectFailed and the connect-failure path set it.
     */
    private var isRetry = false

    /**
     * Snapshot used for register, headers, sending and new rooms; it is replaced only in connect,
     * so values changed in ParamProvider take effect on the next connect.
     */
    private var currentParamProvider: KFParamProvider

    /**
     * Points at the current uid's room map inside userRoomsMapper; switchRoomsByUser sets it
     * during construction, before any getChatRoom call.
     */
    private lateinit var currentUserRooms: MutableMap<Long, KFChatRoom>

    private val userRoomsMapper = mutableMapOf<Long, MutableMap<Long, KFChatRoom>>()

    /**
     * Listener and message collections are created lazily, on first use, through the given
     * initializers.
     */
    private val stateListeners: MutableList<Client.StateListener> by lazy(KFClientStateListenersClosure2)

    private val chatRoomListeners: MutableList<ChatRoom.Listener> by lazy(KFClientChatRoomListenersClosure2)

    private val messageListeners: MutableList<MessageListener> by lazy(KFClientMessageListenersClosure2)

    /**
     * Messages whose upload is under way, keyed by s_send_id; while an id is present, a second
     * send with the same id is dropped.
     */
    private val processingChatMessages: MutableMap<String, Message.Chat> by lazy(KFClientProcessingChatMessagesClosure2)

    /**
     * Sent chats waiting for a chatResponse, keyed by s_send_id; only onResponseForChat removes
     * entries.
     */
    private val pendingAckChatMessage: MutableMap<String, Message.Chat> by lazy(KFClientPendingAckChatMessageClosure2)

    /**
     * Order matters: socket callbacks are registered first, then the parameter snapshot is taken
     * and that uid's room map is selected, so getChatRoom works even before connect.
     */
    init {
        init()
        currentParamProvider = prepareRequireParams()
        switchRoomsByUser(currentParamProvider)
    }

    private fun init() {

        localSocket.onMessage(
            EVENT_RESPONSE,
            object : ISocketMessage {
                override fun call(response: String) {

                    // A frame that is not valid JSON makes the JSONObject constructor throw; a
                    // missing cmd reads as an empty string and is only logged.
                    val jsonObject = JSONObject(response)

                    val cmd = jsonObject.optString(KEY_CMD, "")

                    if (cmd.isEmpty()) {
                        logW("收到response，cmd为空，response：\n$response")
                        return
                    }

                    logD("收到response，cmd:$cmd，response：\n$response")

                    when (cmd) {

                        CMD_CHAT_NOTIFY -> onReceiveNewMessage(jsonObject)
                        CMD_CHAT_UNREAD -> onReceiveAllUnreadMessageAfterConnected(jsonObject)
                        CMD_REGISTER_RESPONSE -> onResponseForRegister(jsonObject)
                        CMD_CHAT_RESPONSE -> onResponseForChat(jsonObject)
                        CMD_REPEAT_LOGIN -> onReceiveRepeatLogin(jsonObject)

                        else -> logW("不支持的cmd:$cmd")
                    }
                }
            },
        )

        localSocket.setStateListener(
            object : IOkSocketStateListener {

                // The socket is up, but the client still counts as connecting until the register
                // reply: state derives Connecting(isRetry) from DOING, and no state change is
                // notified here.
                override fun onConnected() {
                    logD("长连接注册中... 重连：$isRetry")
                    registerState = RegisterState.DOING
                    register()
                }

                // Resets isRetry, so a fresh connect attempt reads as Connecting(false).
                override fun onConnecting() {
                    isRetry = false
                    logD("长连接连接中...")
                    notifyStateChanged()
                }

                override fun onReconnectFailed(count: Int) {
                    isRetry = true
                    logD("长连接重连失败，重连中...")
                    notifyStateChanged()
                }

                // After disconnect() a failure is expected, so nothing is reported. Otherwise
                // pending chats are reported to message listeners and the state is pushed as
                // Connecting(true) instead of being read from the socket.
                override fun onConnectFailed() {
                    if (disconnect) return
                    isRetry = false
                    logD("长连接连接失败")
                    markFailForPendingAckChatMessage()
                    notifyStateChanged()
                    fixSocketSDKAutoRetryNoConnectingStateWhenNoNetAfterConnected()
                }
            },
        )
    }

    /**
     * Runs each waiting chat through the closure and delivers all of them as one list. The entries
     * stay in pendingAckChatMessage, and with nothing pending the listeners still receive an empty
     * list.
     */
    private fun markFailForPendingAckChatMessage() {
        val failedMessages = pendingAckChatMessage.values
            .asSequence()
            .onEach(KFClientMarkFailForPendingAckChatMessageClosure)
            .toList()
        onChatMessage(failedMessages)
    }

    /**
     * Passing the state explicitly means listeners get Connecting(true) rather than whatever the
     * getter would derive from the socket at this moment; connect enables automatic reconnect.
     */
    private fun fixSocketSDKAutoRetryNoConnectingStateWhenNoNetAfterConnected() {
        logD("长连接连接失败，重连中...")
        isRetry = true
        notifyStateChanged(Client.State.Connecting(true))
    }

    /**
     * The register frame is sent as a string; its reply arrives as registerResponse and is handled
     * in onResponseForRegister.
     */
    private fun register() {

        val token = currentParamProvider.token
        val uid = currentParamProvider.uid
        val role = currentParamProvider.role
        val tty = currentParamProvider.tty

        val version = "1.0"
        val jsonObject = JSONObject().apply {
            put(KEY_CMD, CMD_REGISTER)
            put("userId", uid)
            put("token", token)
            put("role", role)
            put("tty", tty)
            put("deviceVersion", version)
        }

        localSocket.sendMessage(SEND_EVENT, jsonObject.toString())
    }

    /**
     * Adding the same listener twice is ignored with a warning, so each listener is notified once
     * per event; the other two add methods follow the same rule.
     */
    override fun addStateListener(stateListener: Client.StateListener) {
        if (stateListeners.contains(stateListener)) {
            logW("已经添加的stateListener：$stateListener")
            return
        }
        stateListeners.add(stateListener)
    }

    override fun removeStateListener(stateListener: Client.StateListener) {
        stateListeners.remove(stateListener)
    }

    override fun addChatRoomListener(chatRoomListener: ChatRoom.Listener) {
        if (chatRoomListeners.contains(chatRoomListener)) {
            logW("已经添加的chatRoomListener：$chatRoomListener")
            return
        }
        chatRoomListeners.add(chatRoomListener)
    }

    override fun removeChatRoomListener(chatRoomListener: ChatRoom.Listener) {
        chatRoomListeners.remove(chatRoomListener)
    }

    override fun addMessageListener(messageListener: MessageListener) {
        if (messageListeners.contains(messageListener)) {
            logW("已经添加的messageListener：$messageListener")
            return
        }
        messageListeners.add(messageListener)
    }

    override fun removeMessageListener(messageListener: MessageListener) {
        messageListeners.remove(messageListener)
    }

    override fun connect() {

        val currentParam = prepareRequireParams()

        // The first call only clears idea and then connects. A later call with a snapshot that
        // differs by equals (for example a new uid or token) drops the old socket and reconnects.
        // With equal params it stops when already connected or connecting; otherwise, such as
        // after a failure or a disconnect, it connects again.
        when {
            idea -> idea = false
            currentParam != currentParamProvider -> {
                localSocket.disconnect()
                logD("准备主动强制重新连接")
            }
            state is Client.State.CONNECTED -> {
                logW("不能连接！已经连接成功！")
                return
            }
            state is Client.State.Connecting -> {
                logW("不能连接！正在连接中！")
                return
            }
        }

        disconnect = false
        currentParamProvider = currentParam

        // Switching to another uid swaps in that user's room map, so the previous user's rooms are
        // kept but no longer returned.
        switchRoomsByUser(currentParamProvider)

        logD("准备连接，url:${currentParamProvider.socketUrl}, uid:${currentParamProvider.uid}")

        val headMaps = HashMap<String, String>().apply {
            put("loginType", currentParamProvider.loginType)
            put("userType", currentParamProvider.userType)
            put("systemId", currentParamProvider.uid.toString())
            put("token", currentParamProvider.token)
            put("role", currentParamProvider.role)
            put("tty", currentParamProvider.tty)
        }

        // Automatic reconnect runs every 5000 ms with an effectively unlimited attempt count
        // (Int.MAX_VALUE).
        localSocket.connect(
            currentParamProvider.socketUrl,
            OkSocketSdkOption.Builder()
                .reconnect(true)
                .reconnectInterval(5000)
                .reconnectMax(Int.MAX_VALUE)
                .headers(headMaps)
                .build(),
        )
    }

    /**
     * Reads each provider once; the history URL is the base URL with historyUrl appended.
     */
    private fun prepareRequireParams(): KFParamProvider {
        return KFParamProvider(
            paramProvider.loginClientTypeProvider.get(),
            paramProvider.socketUrlProvider.get(),
            paramProvider.uidProvider.get(),
            paramProvider.unameProvider.get(),
            paramProvider.tokenProvider.get(),
            "${paramProvider.urlProvider.get()}${paramProvider.historyUrl}",
        )
    }

    override fun disconnect() {

        // Repeated calls are no-ops until connect clears the flag again.
        if (disconnect) {
            logW("主动断开连接失败：已经断开了连接。")
            return
        }

        disconnect = true
        logW("主动断开连接。")

        localSocket.disconnect()

        // State is re-read after the socket is told to disconnect, so listeners get whatever the
        // socket reports at that point.
        notifyStateChanged()
    }

    /**
     * Status flow: CREATED is reported first. It then becomes FAIL on a missing s_send_id, a
     * NotSupported body or no connection, or INPROGRESS once sent. onResponseForChat later sets
     * Success.UNREAD or FAIL, and a read receipt sets Success.READ.
     */
    override fun sendChatMessage(receiver: Long, chatMessage: Message.Chat) {

        chatMessage.status = Message.Chat.Status.CREATED
        chatMessage.bussiness_id = DEFAULT_BUSSINESS_ID

        chatMessage.receiver = receiver
        chatMessage.localSentReceiver = DEFAULT_ROOM_ID
        chatMessage.sender = currentParamProvider.uid
        chatMessage.sender_name = currentParamProvider.uname
        chatMessage.sender_role = currentParamProvider.messageRole
        chatMessage.msgtype = "chat"

        onChatMessage(chatMessage)

        val sendId = chatMessage.s_send_id

        if (sendId == null) {
            logW("发送聊天消息失败，缺少s_send_id")
            chatMessage.status = Message.Chat.Status.FAIL
            onChatMessage(chatMessage)
            return
        }

        if (chatMessage.body is ChatBody.NotSupported) {
            logW("发送聊天消息失败，不支持的消息:$chatMessage - [s_send_id:${sendId}]")
            chatMessage.status = Message.Chat.Status.FAIL
            onChatMessage(chatMessage)
            return
        }

        // Not having joined the room is only logged; the message is still sent.
        if (!getChatRoom(chatMessage.chatRoomId).isJoined) {
            logD("发送聊天消息时没有进入聊天室:$chatMessage - [s_send_id:${sendId}]")
        }

        // The block runs at once for non-image or already processed messages, and after a
        // successful upload for images.
        considerProcessMessage(sendId, chatMessage) {

            val jo = JSONObject().apply {
                put(KEY_CMD, CMD_CHAT)
                put(KEY_SEND_ID, sendId)
            }

            val message = JSONObject().apply {
                put(KEY_SEND_ID, sendId)
                put("sender", chatMessage.sender)
                put("receiver", chatMessage.receiver)
                // With org.json, put with a null value drops the key, so a null body or extra is
                // left out of the frame.
                put("body", getSerializable(chatMessage.body))
                put("msgtype", chatMessage.msgtype)
                put("mimetype", chatMessage.mimetype.symbol)
                put("sender_name", chatMessage.sender_name)
                put("sender_role", chatMessage.sender_role)
                put("bussiness_id", chatMessage.bussiness_id)
                put("extra", chatMessage.extra?.toString())
            }

            jo.put(KEY_MESSAGE, message)

            // Registered before the connection check, so a chat failed here for lack of connection
            // also stays pending and is reported again by markFailForPendingAckChatMessage.
            pendingAckChatMessage[sendId] = chatMessage

            if (!isConnected) {
                logW("发送聊天消息失败：$jo，socket未连接，当前状态：$state")
                chatMessage.status = Message.Chat.Status.FAIL
                onChatMessage(chatMessage)
                return@considerProcessMessage
            }

            logW("发送聊天消息：$jo")
            // Listeners see INPROGRESS only after the frame has been handed to the socket.
            chatMessage.status = Message.Chat.Status.INPROGRESS
            sendMessage(jo)
            onChatMessage(chatMessage)
        }
    }

    private fun sendMessage(jsonObject: JSONObject) {
        localSocket.sendMessage(SEND_EVENT, jsonObject)
    }

    /**
     * Rooms are created lazily per id in the current user's map and built with the current
     * parameter snapshot; this client is added as a room's listener only once, when the room is
     * created.
     */
    override fun getChatRoom(id: Long): ChatRoom {
        var chatRoom = currentUserRooms[id]
        if (chatRoom == null) {
            chatRoom = KFChatRoom(id, this, currentParamProvider)
            currentUserRooms[id] = chatRoom
            foreverObserveChatRoom(chatRoom)
        }
        return chatRoom
    }

    override fun onJoin(chatRoom: ChatRoom) {
        // Each listener gets its own task on MainExecutor; onLeave and notifyStateChanged dispatch
        // the same way.
        chatRoomListeners.forEach {
            MainExecutor.execute(KFClientOnJoinClosure(it, chatRoom))
        }
    }

    private fun onChatMessage(chatMessage: Message.Chat) {
        onChatMessage(listOf(chatMessage))
    }

    private fun onChatMessage(chatMessages: List<Message.Chat>) {
        messageListeners.forEach {
            MainExecutor.execute(KFClientOnChatMessageClosure(it, chatMessages))
        }
    }

    override fun onLeave(chatRoom: ChatRoom) {
        chatRoomListeners.forEach {
            MainExecutor.execute(KFClientOnLeaveClosure(it, chatRoom))
        }
        // Leaving a room also drops that room's in-flight uploads from processingChatMessages;
        // processImageMessage notices the missing entry when its upload ends.
        deleteProcessingMessages(chatRoom)
    }

    /**
     * Matching entries are collected with toList before removal, so the map is not modified while
     * its values are being iterated.
     */
    private fun deleteProcessingMessages(chatRoom: ChatRoom) {
        processingChatMessages.values
            .asSequence()
            .filter(KFClientDeleteProcessingMessagesClosure(chatRoom))
            .map(KFClientDeleteProcessingMessagesClosure2)
            .toList()
            .forEach {
                processingChatMessages.remove(it)
            }
    }

    private fun foreverObserveChatRoom(chatRoom: KFChatRoom) {
        chatRoom.addListener(this)
    }

    private fun notifyStateChanged(state: Client.State? = null) {
        // An explicit state overrides the derived one; it is read once, so every listener receives
        // the same value.
        val currentState = state ?: this.state
        stateListeners.forEach {
            MainExecutor.execute(KFClientNotifyStateChangedClosure(it, currentState))
        }
    }

    /**
     * Unread messages come as data.messages. Each is built with isChatUnread true and all are
     * delivered as one list: three entries give each listener one call with three messages. An
     * empty array is ignored silently.
     */
    private fun onReceiveAllUnreadMessageAfterConnected(jsonObject: JSONObject) {

        val messagesArray = jsonObject.optJSONObject("data")?.optJSONArray("messages")

        if (messagesArray == null) {
            logW("收到新消息时解析失败。 - $jsonObject")
            return
        }

        val messageSize = messagesArray.length()
        if (messageSize == 0) {
            return
        }

        val chatMessages = (0 until messageSize)
            .asSequence()
            .map(KFClientOnReceiveAllUnreadMessageAfterConnectedClosure(messagesArray))
            .map { part -> createReceiveChatMessage(currentParamProvider.uid, part, true) }
            .toList()

        onChatMessage(chatMessages)
    }

    /**
     * Ignored unless the derived state is a Connecting value. A code of 0 means success; a missing
     * code defaults to -1 and counts as failure.
     */
    private fun onResponseForRegister(jsonObject: JSONObject) {

        if (state !is Client.State.Connecting) {
            logW("收到注册Response，但是此时状态异常：$state")
            return
        }

        registerState = if (jsonObject.optInt(KEY_CODE, -1) == 0) {
            logD("连接(注册)成功")
            RegisterState.OK
        } else {
            logW("连接(注册)失败")
            RegisterState.Failed.SERVICEERROR
        }

        notifyStateChanged()
    }

    /**
     * Here a missing code reads as 0 and so counts as success.
     */
    private fun onResponseForChat(jsonObject: JSONObject) {

        val code = jsonObject.optInt(KEY_CODE)

        val message = jsonObject.optJSONObject("data")?.optJSONObject(KEY_MESSAGE)
        val sendId = message?.optString(KEY_SEND_ID)

        // The s_send_id echoed in data.message finds the waiting chat; because it is removed, a
        // duplicate response for the same id is only logged.
        val chatMessage = pendingAckChatMessage.remove(sendId)

        if (chatMessage == null) {
            logW("收到发送消息Response异常，缓存中找不到这条消息。 - $jsonObject")
            return
        }

        if (code != 0) {
            chatMessage.status = Message.Chat.Status.FAIL
            logD("收到发送消息Response，发送失败 - [s_send_id:${chatMessage.s_send_id}")
            onChatMessage(chatMessage)
            return
        }

        // optLong gives 0 when id or create_time is absent.
        chatMessage.id = message?.optLong("id")
        chatMessage.create_time = message?.optLong("create_time")
        chatMessage.status = Message.Chat.Status.Success.UNREAD

        logD("收到发送消息Response - [s_send_id:${chatMessage.s_send_id}，id:${chatMessage.id}]")
        onChatMessage(chatMessage)
    }

    private fun onReceiveNewMessage(jsonObject: JSONObject) {

        val message = jsonObject.optJSONObject("data")?.optJSONObject(KEY_MESSAGE)

        if (message == null) {
            logW("收到新消息时解析失败。 - $jsonObject")
            return
        }

        val chatMessage = createReceiveChatMessage(currentParamProvider.uid, message)

        onChatMessage(chatMessage)
    }

    /**
     * Sub-state that matters only while the socket reports CONNECTED; the state getter maps each
     * value to a Client.State.
     */
    sealed class RegisterState {

        object DOING : RegisterState()
        object OK : RegisterState()

        sealed class Failed : RegisterState() {
            object TOKENINVALID : Failed()
            object SERVICEERROR : Failed()
        }
    }

    private var registerState: RegisterState = RegisterState.DOING

    private fun onReceiveRepeatLogin(jsonObject: JSONObject) {

        if (disconnect) {
            logW("收到重复登录的消息：但是已经断开了连接。")
            return
        }

        // Marks the client as disconnected and token-invalid, so later repeatLogin frames and
        // connect failures are ignored until connect runs again.
        disconnect = true
        logW("收到重复登录的消息。 - $jsonObject")

        registerState = RegisterState.Failed.TOKENINVALID
        // Notified before localSocket.disconnect(), so the getter still sees the socket's current
        // state; while that state is CONNECTED, listeners get Disconnect.TOKENINVALID.
        notifyStateChanged()

        localSocket.disconnect()
    }

    /**
     * A processed message runs onProcessed at once. One already uploading under the same s_send_id
     * is dropped without a callback, so it keeps the CREATED status last reported. Images are
     * uploaded first, and every other mimetype proceeds directly.
     */
    private fun considerProcessMessage(sendId: String, chatMessage: Message.Chat, onProcessed: () -> Unit) {

        if (chatMessage.processed) {
            logD("处理过的消息 - [s_send_id:${chatMessage.s_send_id}]")
            onProcessed.invoke()
            return
        }

        if (processingChatMessages[sendId] != null) {
            logW("正在处理消息 - [s_send_id:${chatMessage.s_send_id}]")
            return
        }

        when (chatMessage.mimetype) {
            is Message.Chat.MimeType.IMAGE -> processImageMessage(sendId, chatMessage, onProcessed)
            else -> onProcessed.invoke()
        }
    }

    /**
     * Precondition: body is a ChatBody.Image whose obj is a File, otherwise the casts throw. The
     * processingChatMessages entry blocks duplicate sends of the same s_send_id until the upload
     * ends.
     */
    private fun processImageMessage(sendId: String, chatMessage: Message.Chat, onProcessed: () -> Unit) {
        processingChatMessages[sendId] = chatMessage
        val body = chatMessage.body as ChatBody.Image
        val file = body.obj as File
        logD("上传图片开始了 - [s_send_id:${chatMessage.s_send_id}]")
        uploadFile(paramProvider.loginClientTypeProvider.get(), file) { success, content ->
            if (!success) {
                logD("上传图片失败了 - [s_send_id:${chatMessage.s_send_id}]")
                processingChatMessages.remove(sendId)
                chatMessage.status = Message.Chat.Status.FAIL
                onChatMessage(chatMessage)
                return@uploadFile
            }
            logD("上传图片成功 - [s_send_id:${chatMessage.s_send_id}]")
            considerDeleteTemporaryFileWhenSendChatMessage(chatMessage)
            chatMessage.processed = true
            // The uploaded content replaces the file as obj, and getSerializable later writes it
            // as the url field.
            chatMessage.body = ChatBody.Image(content, body.width, body.height)
            // If onLeave removed this entry during the upload, the send is abandoned. The temp
            // file is already deleted, processed is already true and the body already holds the
            // uploaded content, so a later resend skips the upload.
            if (processingChatMessages.remove(sendId) == null) {
                logW("上传图片成功，但是消息已经被删除 - [s_send_id:${chatMessage.s_send_id}]")
                return@uploadFile
            }
            onProcessed.invoke()
        }
    }

    /**
     * The callback is passed wrapped in KFClientUploadFileClosure; processImageMessage reads a
     * success flag and the uploaded content from it.
     */
    private fun uploadFile(
        loginClientType: IMLoginClientType,
        file: File,
        onProcessed: ((Boolean, String) -> Unit),
    ) {
        newUploader().uploadFile(
            BridgeUploadForKeFu(loginClientType),
            file.absolutePath,
            KFClientUploadFileClosure(onProcessed),
        )
    }

    /**
     * Deletes only a temporary File that is flagged as such. The flag is cleared first so a second
     * call does nothing, and exceptions from delete are caught and logged.
     */
    private fun considerDeleteTemporaryFileWhenSendChatMessage(chatMessage: Message.Chat) {
        if (chatMessage.mimetype == Message.Chat.MimeType.IMAGE) {
            val image = chatMessage.body as? ChatBody.Image
            if (image != null) {
                if (image.hasTemporaryFile && image.obj is File) {
                    image.hasTemporaryFile = false
                    val file = image.obj
                    runCatching { file.delete() }.onSuccess {
                        logD("删除临时文件成功，absolutePath-> ${file.absolutePath} - [s_send_id:${chatMessage.s_send_id}]")
                    }.onFailure {
                        logD("删除临时文件失败：${it.message}，absolutePath-> ${file.absolutePath} - [s_send_id:${chatMessage.s_send_id}]")
                    }
                }
            }
        } else {
            logW("不支持删除临时文件 - [s_send_id:${chatMessage.s_send_id}]")
        }
    }

    /**
     * Room maps are kept per uid for the client's lifetime: uid 7 gets map A, switching to uid 9
     * creates map B, and going back to 7 restores A with its rooms.
     */
    private fun switchRoomsByUser(paramProvider: KFParamProvider) {
        currentUserRooms = userRoomsMapper[paramProvider.uid] ?: HashMap<Long, KFChatRoom>().apply {
            userRoomsMapper[paramProvider.uid] = this
        }
    }

    /**
     * Posts self_id, message_id and bussiness_id to the base URL plus readReceiptUrl. Success
     * marks the chat Success.READ and reports it, roomId goes only to the failure handler, and
     * each call uses a fresh HttpCancel.
     */
    override fun sendChatMessageReadReceipt(roomId: Long, chatMessage: Message.Chat) {

        httpDelegate.post<ReadReceiptResponse>(
            BridgeHttpForKeFu(paramProvider.loginClientTypeProvider.get()),
            "${paramProvider.urlProvider.get()}${paramProvider.readReceiptUrl}",
            { requestParams ->
                requestParams.put("self_id", currentParamProvider.uid)
                requestParams.put("message_id", chatMessage.id)
                requestParams.put("bussiness_id", DEFAULT_BUSSINESS_ID)
            },
            HttpCancel(),
            {
                chatMessage.status = Message.Chat.Status.Success.READ
                onChatMessage(chatMessage)
            },
            KFClientSendChatMessageReadReceiptClosure3(roomId, chatMessage),
        )
    }

    private fun createReceiveChatMessage(
        selfUid: Long,
        message: JSONObject,
        isChatUnread: Boolean = false,
    ): Message.Chat {

        val body = message.optString("body")
        val mimeType = message.optString("mimetype")

        // An absent body or mimetype reads as an empty string. An empty or unknown mimetype, or an
        // image body that is not valid JSON, becomes NotSupported holding the raw text.
        val chatBody = when (mimeType) {
            Message.Chat.MimeType.TEXT.symbol -> ChatBody.createText(body)
            Message.Chat.MimeType.IMAGE.symbol -> {
                try {
                    val jsonBody = JSONObject(body)
                    val url = jsonBody.optString("url")
                    val width = jsonBody.optInt("width")
                    val height = jsonBody.optInt("height")
                    ChatBody.createImage(url, width, height)
                } catch (e: Exception) {
                    ChatBody.NotSupported(mimeType, body)
                }
            }
            else -> ChatBody.NotSupported(mimeType, body)
        }

        return Message.createChatMessage(chatBody, KFClientCreateReceiveChatMessageClosure(message, isChatUnread, selfUid))
    }

    /**
     * Text is sent as its content and an image as a JSON string of url, width and height.
     * NotSupported throws, but sendChatMessage returns before serialising such bodies.
     */
    private fun getSerializable(body: ChatBody?): String? {

        if (body == null) return null

        return when (body) {
            is ChatBody.Text -> body.content
            is ChatBody.Image -> {
                val jsonBody = JSONObject()
                jsonBody.put("url", body.obj)
                jsonBody.put("width", body.width)
                jsonBody.put("height", body.height)
                jsonBody.toString()
            }
            is ChatBody.NotSupported -> throw IllegalStateException("不支持序列化的消息体$body")
        }
    }
}
