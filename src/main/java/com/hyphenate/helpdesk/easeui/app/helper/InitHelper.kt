/*
 * Sets up the chat client for the app and attaches global callbacks to it. init stores the context
 * and initialises the client, then does four steps in order: it adds a connection listener that
 * turns certain disconnect codes into onUserException calls, initialises the UI provider, installs
 * avatar, nickname and notification providers on it, and registers a message listener. Each
 * incoming message passes through that listener, which refreshes the chat views and desk count and
 * may add a rating invitation. When no activity is in the foreground, the listener also names the
 * message and hands it to the notifier. The UI provider, context and listener references are
 * shared object state, so the message and notification callbacks depend on init having completed.
 */
package com.hyphenate.helpdesk.easeui.app.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatClient.ConnectionListener
import com.hyphenate.chat.ChatManager
import com.hyphenate.chat.ChatManager.MessageListener
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.R
import com.hyphenate.helpdesk.easeui.Notifier
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.app.activity.ChatActivity
import com.hyphenate.helpdesk.easeui.app.internal.getKefuConnection
import com.hyphenate.helpdesk.easeui.app.internal.getKefuIm
import com.hyphenate.helpdesk.easeui.app.internal.getUserHelper
import com.hyphenate.helpdesk.easeui.util.CircleTransform
import com.hyphenate.helpdesk.easeui.util.CommonUtils
import com.hyphenate.helpdesk.model.MessageHelper
import com.hyphenate.util.EMLog
import com.lorvavik.jx.core.utils.AppManager

/**
 * Suppressed because this singleton keeps a Context in appContext for as long as the object lives.
 */
@SuppressLint("StaticFieldLeak")
object InitHelper {

    private const val TAG = "InitHelper"

    /**
     * Set by init and read later by the notification callbacks to build the launch Intent and the
     * message digest; null until init runs.
     */
    private var appContext: Context? = null

    /**
     * Assigned in init before setEaseUIProvider and registerEventListener, which both read it;
     * stays null if the client init returns false.
     */
    private var _uiProvider: UIProvider? = null
    private var connectionListener: ConnectionListener? = null
    private var messageListener: MessageListener? = null


    /**
     * Everything after the client init is skipped when it returns false, which leaves no listeners
     * and a null _uiProvider. The provider must be assigned before the last two calls, because the
     * notifier setup and the foreground check both read _uiProvider.
     */
    fun init(context: Context, options: ChatClient.Options) {
        appContext = context
        if (ChatClient.getInstance().init(context, options)) {
            ChatClient.getInstance().setDebugMode(false)
            setGlobalListeners()
            _uiProvider = com.hyphenate.helpdesk.easeui.UIProvider.getInstance()
            _uiProvider?.apply {
                init(context)
            }
            setEaseUIProvider()
            registerEventListener()
        }
    }

    private fun setGlobalListeners() {
        connectionListener = object : ConnectionListener {

            override fun onConnected() {
                EMLog.d(TAG, "账号连接成功onConnected")
            }

            // Only the three codes below are acted on, each mapped to its own exception string for
            // onUserException; any other code is ignored here.
            override fun onDisconnected(errorcode: Int) {
                if (errorcode == 207) {
                    EMLog.d(TAG, "账号被移除onDisconnected")
                    onUserException("account_removed")
                } else if (errorcode == 206) {
                    EMLog.d(TAG, "账号在其他地方登录onDisconnected")
                    onUserException("conflict")
                } else if (errorcode == 305) {
                    EMLog.d(TAG, "账号restricted")
                    onUserException("user_forbidden")
                }
            }
        }
        ChatClient.getInstance().addConnectionListener(connectionListener)
    }


    /**
     * EMUser Exception
     * @param exception
     */
    fun onUserException(exception: String) {
        EMLog.e(TAG, "onUserException: $exception")
        // The exception string is only logged; the connection callback always receives the same
        // fixed argument, whichever case called this.
        getKefuConnection()?.onDisconnected(3)
    }

    /**
     * set ease ui provider
     * some data need developer Implement
     */
    private fun setEaseUIProvider() {
        val uiProvider = com.hyphenate.helpdesk.easeui.UIProvider.getInstance()
        uiProvider.setUserProfileProvider(UIProvider.UserProfileProvider { context, message, avatarView, nicknameView ->
            //设置用户头像，昵称
            if (message.direct() == Message.Direct.RECEIVE) {
                val agentInfo = MessageHelper.getAgentInfo(message)
                //set nick
                nicknameView?.let {
                    // The nickname falls back to the sender id and is replaced only when the agent
                    // info carries a non-empty nickname.
                    it.text = message.from
                    if (agentInfo != null && !TextUtils.isEmpty(agentInfo.nickname)) {
                        it.text = agentInfo.nickname
                    }
                }

                //set avatar
                avatarView?.let {
                    // The default avatar is set first so the view never keeps an older image when
                    // nothing below replaces it.
                    it.setImageResource(R.drawable.hd_default_avatar)
                    if (agentInfo != null) {
                        if (!TextUtils.isEmpty("")) {
                            val avatar = agentInfo.avatar
                            if (!TextUtils.isEmpty(avatar)) {
                                var url = if (avatar.startsWith("http")) avatar else "https:$avatar"
                                url?.let { url ->
                                    Glide.with(context)
                                            .load(url)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .transform(CircleTransform())
                                            .placeholder(R.drawable.hd_default_avatar)
                                            .into(avatarView)
                                }
                            }
                        } else {

                            when {
                                message.from == "okay_yunying_admin_97" -> {
                                        avatarView.setImageResource(R.drawable.head_software)
                                }
                                else->{
                                        avatarView.setImageResource(R.drawable.head_software)
                                }
                            }


                        }
                    }
                }

            } else {
                    avatarView?.let { avatarView ->
                        getUserHelper()?.avatarurl?.let { url ->
                            if (url.isNotEmpty()) {
                                Glide.with(context)
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transform(com.hyphenate.helpdesk.easeui.util.CircleTransform())
                                        .placeholder(R.drawable.hd_default_avatar)
                                        .into(avatarView)
                            }
                        }
                    }
            }
        })

        //设置通知栏

        _uiProvider?.apply {
            // notifier may be null, in which case no notification provider is installed.
            notifier?.apply {
                setNotificationInfoProvider(object : Notifier.NotificationInfoProvider {

                    //配置点击通知栏后跳转的页面
                    override fun getLaunchIntent(message: Message?): Intent {
                        // If the topmost tracked activity is already a ChatActivity, it is
                        // finished. Tapping the notification then opens a fresh chat screen with
                        // the sender id as the emid extra instead of stacking a second one.
                        val currentActivity = AppManager.getAppManager().lastActivity

                        if (currentActivity::class.java == ChatActivity::class.java) {
                            currentActivity.finish()
                        }
                        val chatWithoutNavActivityIntent = Intent(appContext, ChatActivity::class.java)
                        chatWithoutNavActivityIntent.putExtra("emid", message?.from)
                        return chatWithoutNavActivityIntent
                    }


                    //title部分
                    override fun getTitle(message: Message?): String? {
                        return null
                    }

                    //设置小图标
                    override fun getSmallIcon(message: Message?): Int {
                        return 0
                    }

                    //设置通知栏显示内容
                    override fun getDisplayedText(message: Message?): String {
                        // 设置状态栏的消息提示，可以根据message的类型做相应提示

                        var ticker = CommonUtils.getMessageDigest(message, appContext)
                        // Only text messages get the regex pass, which replaces any bracketed run
                        // of two or three characters: "ok[ab]" becomes "ok[表情]", while "[abcd]"
                        // stays as it is.
                        if (message?.type == Message.Type.TXT) {
                            ticker = Regex("\\[.{2,3}\\]").replace(ticker, "[表情]")
                        }

                        val remark = getUserHelper()?.getRemark(message?.from)
                        val assistantName = getUserHelper()?.getAssistantName(message?.from())
                        // With neither a remark nor an assistant name, the sender id is used,
                        // followed by a colon and a space. Otherwise a non-empty remark wins over
                        // the assistant name, with no space after the colon: remark "" and
                        // assistant "Amy" give "Amy:hi".
                        return if (remark == null && assistantName == null) {
                            "${message?.from}: $ticker"
                        } else {
                            "${if (remark != null && remark.isNotEmpty()) remark else assistantName}:$ticker"
                        }
                    }

                    //latestText这里是冗余的，和getDisplayedText重复
                    override fun getLatestText(message: Message?, fromUsersNum: Int, messageNum: Int): String? {
                        return null
                    }
                })
            }
        }
    }


    fun registerEventListener() {
        // Each callback receives a batch; onMessage handles the messages in order, and only the
        // notification step depends on whether the app is in the foreground.
        messageListener = object : MessageListener {
            override fun onMessage(msgs: List<Message>) {
                for (message in msgs) {

                    EMLog.d(TAG, "onMessageReceived id : ${message.msgId} ${message.userName}")
                    //通知刷新页面
                    getKefuIm()?.notifyOnMessage(message.userName)

                    // Together with the notifyOnMessage call above, this runs once per message
                    // rather than once per batch.
                    getKefuIm()?.notifyDeskCount()

                    // A message flagged for scoring gets a rating invitation. The flag is then
                    // cleared, not_invite_comment is set and the message body is written back, so
                    // the stored message no longer carries the scoring flag.
                    if (message.isNeedToScore) {
                        MessageHelper.createInviteCommentMsg(message, "")
                        message.isNeedToScore = false
                        message.setAttribute("not_invite_comment", true)
                        ChatManager.getInstance().updateMessageBody(message)
                    }

                    // checkNotNull throws IllegalStateException if _uiProvider is null, so this
                    // listener relies on init having assigned the provider. In the foreground, the
                    // loop moves on to the next message without notifying.
                    checkNotNull(_uiProvider).hasForegroundActivies().let {
                        // app in foreground: no status bar notification for this message
                        if (it) {
                            return@let
                        }
                        if (!it) {
                            val remark = getUserHelper()?.getRemark(message.from())
                            val assistantName = getUserHelper()?.getAssistantName(message.from())
                            // The notifier gets the display name through the emname attribute: a
                            // non-empty remark, or otherwise the assistant name, which may be
                            // null.
                            if (remark == null || remark.isEmpty()) {
                                message.setAttribute("emname", assistantName)
                            } else {
                                message.setAttribute("emname", remark)
                            }
                            // Throws IllegalStateException if the provider has no notifier.
                            checkNotNull(getNotifier()).onNewMsg(message)
                        }
                    }
                }
            }

            override fun onCmdMessage(msgs: List<Message>) {
                for (message in msgs) {
                    EMLog.d(TAG, "收到透传消息")
                    //获取消息body
                    val cmdMsgBody = message.body() as EMCmdMessageBody
                    val action = cmdMsgBody.action()//获取自定义action
                    EMLog.d(TAG, String.format("透传消息: action:%s,message:%s", action, message.toString()))
                }
            }

            override fun onMessageStatusUpdate() {
                EMLog.d(TAG, "消息状态改变onMessageStatusUpdate")
            }

            override fun onMessageSent() {
                EMLog.d(TAG, "发送消息onMessageSent")
            }
        }
        ChatClient.getInstance().chatManager().addMessageListener(messageListener)
    }

    /**
     * Returns null before a successful init, or when the provider has no notifier.
     */
    internal fun getNotifier(): Notifier? {
        return _uiProvider?.notifier
    }

}
