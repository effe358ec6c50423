/*
 * Renders a chat message of unsupported type as a row, using a send or receive layout chosen by
 * direction. inflatView inflates that layout and caches its child views. settingMessage stores the
 * list, index and message, and keeps the body when the mimetype matches
 * NotSupported("notsupported"). It then fills the timestamp, status visibility and sender name or
 * icon through onSetUpView and calls initListener. The views stay null until inflatView has run.
 */
package com.lorvavik.phone.im.ui.widget.chatrow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvavik.phone.im.core.ChatBody
import com.lorvavik.phone.im.core.IMCore
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.helper.TimeUtils
import java.util.Date

class OkChatRowUnsupported(
    context: Context?,
    attrs: AttributeSet? = null
) : OkChatRow(context, attrs) {
    // 消息状态
    var ivStatus: ImageView? = null

    // 消息内容
    var tvContent: TextView? = null

    // 发送消息状态显示的时间
    var tvTime: TextView? = null

    // 用户头像
    var ivHeader: ImageView? = null

    // 进度条
    var progressBar: ProgressBar? = null

    var tvName: TextView? = null

    /**
     * Message at position in msgs; it is null before settingMessage, and onSetUpView skips all
     * work while it is null.
     */
    var msg: Message.Chat? = null

    /**
     * Set only when the mimetype matches and the safe cast succeeds; otherwise it is left as it
     * was.
     */
    var body : ChatBody.NotSupported? = null

    /**
     * Handed, together with position, to handleTimeStamp.
     */
    var msgs: List<Message.Chat>? = null

    var position: Int = 0

    override fun settingMessage(msgs: List<Message.Chat>?, position: Int) {
        this.msgs = msgs
        this.position = position
        this.msg = msgs?.get(position)
        // Compares by equality against a freshly built NotSupported value, so a match depends on
        // how that type defines equals.
        if (this.msg?.mimetype == Message.Chat.MimeType.NotSupported("notsupported")) {
            this.body = this.msg?.body as? ChatBody.NotSupported
        }
        // Must follow the assignments above, because onSetUpView reads these fields directly.
        onSetUpView()
        initListener(ivStatus,this.msg)
    }

    override fun inflatView(parent: ViewGroup, send: Boolean) {
        addView(
            inflater?.inflate(
                if (send) R.layout.ok_chatrow_unsupport_send else R.layout.ok_chatrow_unsupport_receive,
                parent,
                false
            )
        )
        // Called after addView so findViewById can find the inflated children.
        onFindViewById()
    }

    override fun onFindViewById() {
        tvContent = findViewById<View?>(R.id.content) as TextView?
        tvTime = findViewById<View>(R.id.tv_time) as TextView?
        ivStatus = findViewById<View?>(R.id.msg_status) as ImageView?
        ivHeader = findViewById<View?>(R.id.headIcon) as ImageView?
        progressBar = findViewById<View?>(R.id.progress_bar) as ProgressBar?
        tvName = findViewById<View>(R.id.tv_name) as TextView?
    }

    override fun onSetUpView() {
        // The time uses create_time, or localCreateTime when that is null; the !! throws when both
        // are missing.
        if (msg != null){
            // handle time
            handleTimeStamp(
                tvTime,
                TimeUtils.getTimeStringAutoShort(Date(msg?.create_time ?: msg?.localCreateTime!!), true),
                msgs,
                position
            )

            // The callbacks let handleMessageStatusEvent switch the progress bar and the status
            // icon between VISIBLE and GONE.
            handleMessageStatusEvent(
                msg,
                { isProgress ->
                    progressBar?.visibility = if (isProgress) VISIBLE else GONE
                },
                { isStatusIcon ->
                    ivStatus?.visibility = if (isStatusIcon) VISIBLE else GONE
                })

            // For received messages, sender_role "K" or "I" sets a fixed name label, and any other
            // value leaves tvName unchanged.
            if (msg?.direct == Message.Chat.Direct.RECEIVE) {
                when (msg?.sender_role) {
                    "K" -> {
                        handleTextName(tvName, "客服")
                    }
                    "I" -> {
                        handleTextName(tvName, "AI客服助手")
                    }
                    else -> {
                    }
                }
            } else {
                // The icon view is looked up again by the headIcon id rather than read from
                // ivHeader; both use the same id.
                handleHeaderIcon(findViewById<View?>(R.id.headIcon) as ImageView?, IMCore.userIconUrl);
            }

        }
    }


}
