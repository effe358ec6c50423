/*
 * Keeps a process-wide registry of chat scenes and the users behind them. createScene creates and
 * logs in a user the first time an account appears, and later scenes with the same account share
 * that user. createScene, destroyScene, destroyUser and destroy hold the object lock while they
 * change sceneMap and userMap. A user is logged out and destroyed only when no remaining scene
 * uses its account, and destroyUser removes every scene bound to that account. Callers get events
 * through an IMHandler, which also supplies request headers, and the nested classes are plain data
 * holders with toString output for logs.
 */
package com.lorvavik.lib.im

import android.os.Environment
import android.text.TextUtils
import android.webkit.WebView
import com.lorvavik.lib.im.IMUser.IMGroupMessage
import com.lorvavik.lib.im.IMUser.IMMessage
import com.lorvavik.lib.im.IMUser.IMServerAck
import java.io.File
import org.json.JSONObject

/**
 * 即时通讯客户端。提供中台即时通讯的一系列服务，用户需要实现一个继承自 [IMClient.DefaultIMHandler] 的类，在此类中注册消息的回调事件，例如：
 *
 * <pre>
 * IMClient
 *      .createScene(sceneId, appAccount, object : IMClient.DefaultIMHandler() {
 *          override fun handleMessage(message: IMUser.IMMessage?): Boolean {
 *              ...
 *          }
 *          override fun handleGroupMessage(groupMessage: IMUser.IMGroupMessage): Boolean {
 *              ...
 *          }
 *      })
 * </pre>
 *
 * 注意：多个场景可以共用同一个 app 用户
 *
 * @property ONLINE 登录状态。在 [IMHandler.statusChange] 回调中使用
 * @property OFFLINE 登出状态。在 [IMHandler.statusChange] 回调中使用
 * @property workDirectory 工作目录
 * @property BASE_URL 通讯中台 http 请求入口
 * @property sceneMap 场景集合。key 为场景的 sceneId ，value 为对应的场景
 * @property userMap 用户集合。key 为用户的 appAccount，value 为对应的用户
 * @property FETCH_ADDRESS_LIST 获取地址列表接口路径
 * @property FETCH_MI_TOKEN 获取小米 token 接口路径
 * @property FETCH_CHAT_LIST 获取联系人列表接口路径
 * @property FETCH_CHAT_LIST_BETA 获取联系人列表接口路径
 * @property FETCH_UNREAD_COUNT 获取未读信息数量接口路径
 * @property FETCH_UNREAD_COUNT_SCENE_BETA 获取场景最新消息接口路径
 * @property UPDATE_UNREAD_COUNT 更新未读信息数量接口路径
 * @property UPDATE_UNREAD_COUNT_BETA 更新未读信息数量接口路径
 * @property UPDATE_AUDIO_UNREAD 更新语音未读状态接口路径
 * @property FETCH_CHAT_HISTORY 获取历史消息接口路径
 * @property FETCH_USER_INFO 获取用户信息接口路径
 * @property FETCH_GROUP_INFO_BETA 获取群组信息接口路径
 * @property FETCH_GROUP_INFO_WITH_ID_BETA 获取群组信息接口路径
 * @property UPLOAD_FILE 上传文件接口路径
 */
object IMClient {

    const val ONLINE: Byte = 1 // 登录状态

    const val OFFLINE: Byte = 2 // 登出状态

    /**
     * The default is evaluated once, when IMClient is first accessed. Because this is a var,
     * callers can point it elsewhere before other code reads it.
     */
    var workDirectory: String = Environment.getExternalStorageDirectory().absolutePath +
            File.separator + "okay" + File.separator + "lib" + File.separator + "im" // 该工作目录为：外部存储路径 + "/okay/lib/im"

    /**
     * The setter forwards every assignment, including null, to Log.setLogger, so the shared Log
     * utility always writes to the same sink that is stored here.
     */
    var logger: Log.LogInterface? = null // 日志记录接口，用于将日志保存到文件
        set(value) {
            field = value
            Log.setLogger(value)
        }

    /**
     * Starts as true, so the network counts as available until some code sets this to false.
     */
    internal var isNetworkAvailable: Boolean = true // 网络是否可用
    /**
     * Several scenes may share one appAccount, so one user here can back many entries in this map.
     * The four lifecycle methods below change both maps while holding the object lock.
     */
    internal val sceneMap = mutableMapOf<String, IMScene>() // 场景键值对。key 为场景 sceneId，value 为对应的场景
    /**
     * Holds at most one IMUser per appAccount. An entry is added only after the user was created
     * without initError and login() has been called.
     */
    internal val userMap = mutableMapOf<String, IMUser>() // 用户键值对。key 为用户 appAccount，value 为对应的用户

    var logForJS = false // 是否允许 js 打印日志到 Logcat

    var BASE_URL = "http://im-service.example" // io url, 线上
    var updateUnreadCount = true // 默认通过通讯中台维护用户的未读信息数量

    // 1 环境判断
    const val FETCH_ADDRESS_LIST = "/api/address_list" // 获取地址列表接口路径

    // 2 认证相关
    const val FETCH_MI_TOKEN = "/im/auth" // 获取小米 token 接口路径

    // 3 会话相关
    const val FETCH_CHAT_LIST = "/im/get_chat_list" // 获取联系人列表接口路径
    const val FETCH_CHAT_LIST_BETA = "/im/get_chat_list/v1" // 获取联系人列表接口路径 beta 版
    const val FETCH_UNREAD_COUNT = "/im/unread_list" // 获取未读信息数量接口路径
    const val FETCH_UNREAD_COUNT_SCENE_BETA = "/im/get_unread_scene/v1" // 获取场景最新消息接口路径
    const val UPDATE_UNREAD_COUNT = "/im/update_unread" // 更新未读信息数量接口路径
    const val UPDATE_UNREAD_COUNT_BETA = "/im/update_unread/v1" // 更新未读信息数量接口路径 beta 版，最后增加版本号
    const val UPDATE_AUDIO_UNREAD = "/im/audio/unread"

    // 4 聊天详情
    const val FETCH_CHAT_HISTORY = "/im/get_chat_history"//获取聊天记录

    //5. 获取联系人信息
    const val FETCH_CONTACT_INFO =
        "/api/app/list_contactinfo"  //获取联系人信息（聊天列表中那条每一条的信息）
    const val FETCH_GROUP_INFO = "/im/get_group_info"//获取群成员
    const val FETCH_USER_INFO = "/api/user"//获取用户信息

    // 7. 群详情 Beta 版
    const val FETCH_GROUP_INFO_BETA = "/im/get_group_info/v1" // 获取群组信息接口路径
    const val FETCH_GROUP_INFO_WITH_ID_BETA = "/im/get_room_info/v1" // 获取群组信息接口路径

    //6.文件上传
    const val UPLOAD_FILE = "/api/upload"//文件上传

    // 创建场景（不指定用户缓存路径和 resource）
    @Synchronized
    fun createScene(sceneId: String, appAccount: String, handler: IMHandler?): IMScene? {
        // This overload lets a caller pass the handler as the third positional argument. The user
        // cache path and resource are passed on as null.
        return createScene(sceneId, appAccount, null, null, handler)
    }

    // 创建场景
    @Synchronized
    fun createScene(
        sceneId: String,
        appAccount: String,
        userCachePath: String? = null,
        resource: String? = null,
        handler: IMHandler? = null
    ): IMScene? {
        // If sceneId is already registered, the existing scene is returned unchanged, even when
        // the appAccount or handler differs. Otherwise the method reuses or creates the account's
        // user, makes sure that user is logged in, and registers a new scene.
        Log.i("IMClient.createScene 创建场景：sceneId = $sceneId，appAccount = $appAccount...")

        // 1 判空
        if (TextUtils.isEmpty(appAccount)) {
            Log.w("IMClient.createScene 传入的 appAccount 为空，不进行任何操作")
            // An empty appAccount returns null before any lookup, so nothing is added to either
            // map, even when sceneId already exists.
            return null
        }

        // 2 创建（获取）场景
        val scene = sceneMap[sceneId]
        // The existing scene keeps its original account and handler. For example,
        // createScene("s1", "b", h2) after createScene("s1", "a", h1) returns the scene bound to
        // "a" with h1.
        if (scene != null) {
            Log.i("IMClient.createScene id 为 $sceneId 的场景已经创建过，直接返回该场景")
            return scene
        }
        var user = userMap[appAccount]
        if (user == null) {
            Log.i("IMClient.createScene 不存在该场景对应的用户，进行用户创建和登陆...")
            // userCachePath and resource only take effect here, when the user is first created.
            // Later scenes for the same account reuse the stored user and ignore both values.
            user = IMUser(appAccount, userCachePath, resource)
            // A user that failed to initialise is not stored in userMap, so the next call for this
            // account builds a new IMUser and tries again.
            if (user.initError) {
                Log.i("IMClient.createScene 小米账户创建失败，无法创建场景...")
                return null
            }
            user.login()
            userMap[appAccount] = user
        } else if (!user.isOnline()) {
            // A stored user that has gone offline is logged in again before the new scene is
            // attached to it.
            user.login()
        }
        val newScene = IMScene(sceneId, appAccount, handler)
        // The scene goes into sceneMap before the two dispatch calls, so anything those calls
        // reach through findScene already sees it.
        sceneMap[sceneId] = newScene
        user.dispatchSingleTmpMsg2Scene(newScene)
        user.dispatchGroupTmpMsg2Scene(newScene)
        return newScene
    }

    // 销毁场景
    @Synchronized
    fun destroyScene(sceneId: String) {
        // An unknown sceneId only logs a warning. In that case no scene or user is touched.
        Log.i("IMClient.destroyScene 销毁场景 sceneId = $sceneId ...")
        val scene = sceneMap[sceneId]
        if (scene == null) {
            Log.w("IMClient.destroyScene 注意未找到此场景 ...")
            return
        } else {
            // Checks whether any other scene shares this account. For example, if scenes A and B
            // both use account "u", destroying A keeps the user. Destroying B afterwards finds no
            // other scene, so the user is logged out and destroyed.
            var destroyUser = true
            for ((key, value) in sceneMap) {
                if (key != sceneId && value.appAccount == scene.appAccount) {
                    Log.w("IMClient.destroyScene 发现场景（$key）也在使用该用户，此次操作将不会销毁用户 ...")
                    destroyUser = false
                    break
                }
            }
            // The scene is destroyed and removed even when its user is kept for the other scenes.
            scene.destroy()
            sceneMap.remove(sceneId)

            // 没有其他场景使用该用户时，删除用户
            if (destroyUser) {
                Log.w("IMClient.destroyScene 开始删除用户 ${scene.appAccount} ...")
                // The user may already be missing from userMap, in which case let skips the logout
                // and destroy steps.
                val user = userMap[scene.appAccount]
                user?.let {
                    if (user.isOnline()) {
                        user.logout()
                    }
                    user.destroy()
                    userMap.remove(scene.appAccount)
                }
            }
        }
    }

    /**
     * A plain lookup that does not take the object lock. It returns null for an unknown id.
     */
    fun findScene(sceneId: String): IMScene? {
        return sceneMap[sceneId]
    }

    // 销毁用户及其绑定的场景
    @Synchronized
    fun destroyUser(appAccount: String) {
        // The user is handled first, then its scenes. If no user exists for appAccount, any scenes
        // still bound to that account are destroyed and removed anyway.
        Log.i("IMClient.destroyUser 销毁：appAccount = $appAccount ...")
        val user = userMap[appAccount]
        if (user != null) {
            if (user.isOnline()) {
                user.logout()
            }
            user.destroy()
            userMap.remove(appAccount)
        }
        // The matches are collected first because removing entries from sceneMap while iterating
        // over it would throw ConcurrentModificationException.
        val waitSceneSet = arrayListOf<Pair<String, IMScene>>() // 同一用户可能对应多个 Scene
        for ((sceneId, scene) in sceneMap) {
            if (scene.appAccount == appAccount) {
                waitSceneSet.add(Pair(sceneId, scene))
            }
        }
        Log.i("IMClient.destroyUser 找到 ${waitSceneSet.size} 个绑定到该用户，需要销毁的场景 ...")
        waitSceneSet.forEach {
            Log.i("IMClient.destroyUser 销毁场景 ${it.first}")
            it.second.destroy()
            sceneMap.remove(it.first)
        }
    }

    // 销毁所有场景和用户
    @Synchronized
    fun destroy() {
        // All users are logged out where needed and destroyed, then all scenes are destroyed. Both
        // maps are cleared only after both loops, because clearing them inside forEach would
        // change a map during its own iteration.
        Log.i("IMClient.destroy 销毁所有用户及场景 ...")

        // 1 销毁所有用户
        userMap.forEach { (appAccount, user) ->
            Log.i("IMClient.destroy 销毁用户 account ...")
            if (user.isOnline()) {
                user.logout()
            }
            user.destroy()
        }

        // 2 销毁所有场景
        sceneMap.forEach { (sceneId, scene) ->
            Log.i("IMClient.destroy 销毁场景 sceneId ...")
            scene.destroy()
        }

        userMap.clear()
        sceneMap.clear()
    }

    /**
     * The default generateRequestHeader builds a new HashMap on each call. For example, if
     * getToken returns "abc" and getRequestId returns "r1", the result is {token=abc,
     * requestid=r1}. Empty strings are still put in as header values.
     */
    interface HttpParameterGenerator {
        // 如果没登录，或者构建时不想带这个 token，可以不填／置空
        fun getToken(): String // token 将构建放入 Http 请求 Header 中
        fun getRequestId(): String // requestId 将构建放入 Http 请求 Header 中
        fun generateRequestHeader(): MutableMap<String, String> { // 构建 Http 通用的 Header
            val header = HashMap<String, String>()
            header["token"] = getToken()
            header["requestid"] = getRequestId()
            return header
        }
    }

    /**
     * This is the handler a scene is created with. Because it extends HttpParameterGenerator, it
     * carries both the event callbacks and the values used for HTTP headers.
     */
    interface IMHandler : HttpParameterGenerator {
        fun statusChange(status: Byte, errType: String?, errReason: String?, errDescription: String?) // 处理服务状态
        fun handleTokenInvalidate()

        // 消息受理事件回调（前提是消息以发往通信服务器）
        fun handleServerAck(serverAck: IMServerAck?)

        // 消息发送超时事件回调
        fun handleSendMessageTimeout(message: IMMessage?)
        fun handleSendGroupMessageTimeout(groupMessage: IMGroupMessage?)
        fun handleSendUnlimitedGroupMessageTimeout(groupMessage: IMGroupMessage?)

        // 单点消息事件回调
        fun handleMessage(message: IMMessage?): Boolean
        fun handleGroupMessage(groupMessage: IMGroupMessage): Boolean

        // 获取用户的 H5 内的服务信息
        fun handleSystemInfo(): String?

        fun handleThemeCate(): String?
        // 创建、加入、退出、解散讨论组回调
        fun handleCreateUnlimitedGroup(topicId: Long, topicName: String?, success: Boolean, errMsg: String?, obj: Any?)
        fun handleJoinUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?)
        fun handleQuitUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?)
        fun handleDismissUnlimitedGroup(code: Int, errMsg: String?, obj: Any?)

        // 讨论组消息回调
        fun handleUnlimitedGroupMessage(groupMessage: IMGroupMessage)

        // 使用中台的未读消息，某个场景未读消息变化时的回调
        fun handleUnreadCountChange(unreadMap:Map<String, Int>)
        /**
         * Receives a JSON payload together with the WebView it came from. The WebView may be null.
         */
        fun requestLink(dataObject: JSONObject, webView: WebView?)
        fun handleH5Action(code: Int, message: String?): String?

        fun isDeepLearningTc(): Boolean

        //获取最新图片的路径
        fun requestLatestPicturePath(): String
    }

    /**
     * Every callback here does nothing or returns false, null or an empty string. A subclass
     * therefore overrides only the events it cares about, and until it overrides getToken and
     * getRequestId its headers carry empty token and requestid values.
     */
    open class DefaultIMHandler : IMHandler {
        override fun getToken(): String {
            return ""
        }

        override fun getRequestId(): String {
            return ""
        }

        /**
         * Only delegates to the interface default, so the header keys stay "token" and "requestid"
         * unless a subclass overrides this method.
         */
        override fun generateRequestHeader(): MutableMap<String, String> {
            return super.generateRequestHeader()
        }

        override fun statusChange(status: Byte, errType: String?, errReason: String?, errDescription: String?) {
        }

        override fun handleTokenInvalidate() {
        }

        override fun handleServerAck(serverAck: IMServerAck?) {
        }

        override fun handleSendMessageTimeout(message: IMMessage?) {
        }

        override fun handleSendGroupMessageTimeout(groupMessage: IMGroupMessage?) {
        }

        override fun handleSendUnlimitedGroupMessageTimeout(groupMessage: IMGroupMessage?) {
        }

        override fun handleSystemInfo(): String? {
            return null
        }

        override fun handleThemeCate(): String? {
            return null
        }

        override fun handleCreateUnlimitedGroup(topicId: Long, topicName: String?, success: Boolean, errMsg: String?, obj: Any?) {
        }

        override fun handleJoinUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?) {
        }

        override fun handleQuitUnlimitedGroup(topicId: Long, code: Int, errMsg: String?, obj: Any?) {
        }

        override fun handleDismissUnlimitedGroup(code: Int, errMsg: String?, obj: Any?) {
        }

        override fun handleUnlimitedGroupMessage(groupMessage: IMGroupMessage) {
        }

        override fun handleUnreadCountChange(unreadMap: Map<String, Int>) {
        }

        override fun requestLink(dataObject: JSONObject, webView: WebView?) {}
        /**
         * Both message callbacks return false by default. A subclass must override them to return
         * anything else.
         */
        override fun handleMessage(message: IMMessage?): Boolean {
            return false
        }

        override fun handleGroupMessage(groupMessage: IMGroupMessage): Boolean {
            return false
        }

        override fun handleH5Action(code: Int, message: String?): String? {
            return null
        }

        override fun isDeepLearningTc(): Boolean {
            return false
        }

        /**
         * Returns an empty string rather than a real path. Callers of the default handler get ""
         * here.
         */
        override fun requestLatestPicturePath(): String {
            return ""
        }
    }

    // 3 会话相关
    class ChatItem {
        /**
         * All fields are mutable and nullable or zero by default, so the object can be filled
         * field by field by whatever code builds it.
         */
        var id: String? = null//chatId
        var name: String? = null//名字
        var state: Int = 0//在线状态
        var tel: String? = null
        var icon: String? = null//icon

        var offlineCount: Int = 0
        var unreadCount: Int = 0
        var type: String? = null
        /**
         * The type is a nullable Long but the default is 0, so an item that was never filled in
         * reads as 0 rather than null.
         */
        var timestamp: Long? = 0
        var lastMessage: Message? = null//最后一条消息
        var ksuList: List<KSUItem>? = null //所在ksu信息
        /**
         * Uses the same MemberItem type as ContactInfo.memberList.
         */
        var memberList: List<MemberItem>? = null

        /**
         * Prints every field. The nested lists and lastMessage print through their own toString
         * methods.
         */
        override fun toString(): String {
            return "ChatItem(id=$id, name=$name, state=$state, tel=$tel, " +
                    "icon=$icon, offlineCount=$offlineCount, unreadCount=$unreadCount, " +
                    "type=$type, timestamp=$timestamp, lastMessage=$lastMessage, " +
                    "ksuList=$ksuList, memberList=$memberList)"
        }
    }

    //3.10 未读消息总数
    class UnreadItem {
        /**
         * id, offline count, unread count and time are all kept as separate mutable fields. time
         * is stored as a String, unlike ChatItem.timestamp, which is a Long.
         */
        var id: String? = null
        var offline: Int = 0
        var unread: Int = 0
        var time: String? = null


        override fun toString(): String {
            return "UnreadItem(id=$id, offline=$offline, unread=$unread, time=$time)"
        }
    }


    class Message {
        var fromAccount: String? = null//谁发的消息
        var toAccount: String? = null
        /**
         * msgDate defaults to 0 and state to 0 until the fields are set.
         */
        var msgDate: Long = 0
        var state: Int = 0
        var msg: String? = null//消息的具体内容
        override fun toString(): String {
            return "Message(fromArray=$fromAccount, toArray=$toAccount, msgDate=$msgDate, state=$state, msg=$msg)"
        }
    }

    class MemberItem {
        var expireInfo: String? = null
        /**
         * The expiry flag is an Int, not a Boolean, so any value other than the default 0 has to
         * be interpreted by the caller.
         */
        var isExpired: Int = 0
        var name: String? = null
        var type: Int = 0
        override fun toString(): String {
            return "MemberItem(expireInfo=$expireInfo, isExpired=$isExpired, name=$name, type=$type)"
        }
    }

    class KSUItem {
        /**
         * Both fields are nullable Strings and default to null.
         */
        var id: String? = null
        var name: String? = null
        override fun toString(): String {
            return "KSUItem(id=$id, name=$name)"
        }
    }

    //部分Group
    class GroupInfo {
        /**
         * The member list reuses ContactInfo, so group members carry the same fields as chat-list
         * contacts.
         */
        var topic: TopicInfo? = null//话题信息
        var memberList: List<ContactInfo>? = null//群成员
        override fun toString(): String {
            return "GroupInfo(topic=$topic, memberList=$memberList)"
        }
    }

    //所有JSON中的Topic类型
    class TopicInfo {
        var owner: String? = null
        var bulletin: String? = null
        var topicName: String? = null
        /**
         * topicId is kept as a String here, while the unlimited group callbacks in IMHandler take
         * topicId as a Long, so callers must convert between the two.
         */
        var topicId: String? = null
        var keyId: String? = null
        override fun toString(): String {
            return "TopicInfo(owner=$owner, bulletin=$bulletin, topicName=$topicName, topicId=$topicId, keyId=$keyId)"
        }
    }




    //所有返回Contactlist的字段。所有JSON类型中的联系人
    class ContactInfo {
        /**
         * The same holder is used wherever contacts are returned, including GroupInfo.memberList.
         * role and state are plain Ints that default to 0.
         */
        var state: Int = 0//状态
        var id: String? = null//联系人id（会话id)
        var name: String? = null//联系人名字（会话名字）
        var icon: String? = null//会话图片
        var role: Int = 0//老师还是学生的角色
        /**
         * Several subject ids arrive joined by commas in this one string, so callers split it
         * themselves.
         */
        var subject: String? = null//学科id 多个用,隔开
        var ksuList: List<KSUItem>? = null//所在ksu信息
        var memberList: List<MemberItem>? = null
        /**
         * Prints every field. ksuList and memberList appear through the toString of KSUItem and
         * MemberItem.
         */
        override fun toString(): String {
            return "ContactInfo(state=$state, id=$id, name=$name, icon=$icon, role=$role, subject=$subject, ksuList=$ksuList, memberList=$memberList)"
        }
    }
}
