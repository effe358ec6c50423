/*
 * Base class for one chat message row. Subclasses inflate their layout, find their views and fill
 * them, then call the shared helpers here for the time header, avatar, sender name and loading or
 * resend state. A click on the status icon depends on the message status. A failed outgoing
 * message opens the resend dialog, and its resend button calls the listener set with
 * addRepeatSendClick. A successful image message calls the listener set with addRepeatLoadImage.
 */
package com.lorvavik.phone.im.ui.widget.chatrow

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.widget.RepeatSendDialog

abstract class OkChatRow : LinearLayout {

    var inflater: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Both listeners start as no-ops, so clicks before registration do nothing.
     */
    private var repeatClick: (msg: Message.Chat?) -> Unit = {}

    private var repeatLoadImage: (msg: Message.Chat?) -> Unit = {}
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    abstract fun inflatView(parent: ViewGroup, send: Boolean)

    // 初始化控件
    abstract fun onFindViewById()

    // 设置内容，必须实现
    abstract fun onSetUpView()

    // 绑定事件
    fun initListener(ivStatus: ImageView?, message: Message.Chat?) {
        ivStatus?.setOnClickListener2 {
            // Failed messages that were received rather than sent are ignored.
            if(message?.status == Message.Chat.Status.FAIL){//发送失败的消息重发
                if(context == null) return@setOnClickListener2
                if(message?.direct == Message.Chat.Direct.SEND){
                    // The cast requires the row to be built with an Activity context, or it throws
                    // ClassCastException.
                    RepeatSendDialog.showRepeatSendDialog(context as Activity, cancel = {

                    }, repeat = {
                        repeatClick(message)
                    })

                }
            }else if(message?.status is Message.Chat.Status.Success){//图片消息重新加载
                if(message?.mimetype == Message.Chat.MimeType.IMAGE){
                    repeatLoadImage(message)
                }
            }
        }
    }

    // 设置聊天信息内容
    abstract fun settingMessage(msgs: List<Message.Chat>?, position: Int)

    // 处理消息时间戳(与上一条消息相隔3分钟及以上时显示)
    fun handleTimeStamp(
        timeView: TextView?,
        time: String?,
        msgs: List<Message.Chat>?,
        position: Int
    ) {
        when {
            position == 0 -> {
                showTimeStampOnView(timeView, time)
                timeView?.visibility = View.VISIBLE
            }
            position > 0 -> {
                // The server create_time is preferred over localCreateTime. A null list, or a
                // message with neither time, throws here.
                val currentCreateTime =
                    msgs?.get(position)?.let { it.create_time ?: it.localCreateTime }!!

                val lastCreateTime =
                    msgs?.get(position - 1)?.let { it.create_time ?: it.localCreateTime }!!
                // Example: messages at 10:00:00 and 10:02:59 differ by 179000 ms, so the header is
                // hidden. At exactly three minutes apart it is shown.
                if (isCloseEnough(currentCreateTime, lastCreateTime)) {
                    timeView?.visibility = View.GONE
                } else {
                    showTimeStampOnView(timeView, time)
                    timeView?.visibility = View.VISIBLE
                }
            }
            else -> {
                // A negative position hides the header instead of failing.
                timeView?.visibility = View.GONE
            }
        }
    }

    // 消息时间戳内容展示
    private fun showTimeStampOnView(timeView: TextView?, time: String?) {
        timeView?.text = time ?: ""
    }

    // 消息发信人头像处理
    fun handleHeaderIcon(iconView: ImageView?, url: String?) {
        iconView?.let {
            Glide.with(context).load(url)
                .placeholder(R.drawable.ok_chat_sender_header_default)
                .error(R.drawable.ok_chat_sender_header_default)
                .into(it)
        }
    }

    // 消息发信者处理
    fun handleTextName(tvName: TextView?, name: String?) {
        tvName?.text = name
    }


    //根据消息状态切换加载和重发状态
    fun handleMessageStatusEvent(message: Message.Chat?,loadingStatus:(Boolean) -> Unit,sendStatus:(Boolean) -> Unit){
        // A null or unlisted status calls neither callback, so the views keep whatever state they
        // had before.
        when(message?.status){
            Message.Chat.Status.FAIL ->{
                loadingStatus(false)
                sendStatus(true)
            }
            is Message.Chat.Status.Success ->{
                loadingStatus(false)
                sendStatus(false)

            }
            // In-progress and just-created messages look the same: spinner on, resend icon off.
            Message.Chat.Status.INPROGRESS ->{
                loadingStatus(true)
                sendStatus(false)
            }
            Message.Chat.Status.CREATED ->{
                loadingStatus(true)
                sendStatus(false)
            }
            else -> {}
        }
    }
    fun addRepeatSendClick(listener: (Message.Chat?) -> Unit){
        this.repeatClick = listener
    }

    fun addRepeatLoadImage(listener: (Message.Chat?) -> Unit){
        this.repeatLoadImage = listener
    }


    // 3分钟内的消息，两条消息间判断为较近的事件
    fun isCloseEnough(latest: Long, old: Long): Boolean {
        // Uses the absolute difference, so the argument order does not matter. The limit 3 * 60 *
        // 1000 = 180000 treats both values as milliseconds.
        var timeDiff = latest - old
        if(timeDiff < 0){
            timeDiff = 0 - timeDiff
        }
        return timeDiff < 3 * 60 * 1000
    }
}
