/*
 * Renders one plain-text chat message as a row, using a send or receive layout chosen by
 * direction. inflatView inflates that layout and caches its child views. settingMessage then
 * stores the list, index and message, extracts the text body, fills the views through onSetUpView
 * and finally attaches listeners through initListener. The cached views and message fields are
 * shared across these steps, so inflatView has to run before settingMessage.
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

open class OkChatRowText(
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
     * Message at position in msgs; it stays null until settingMessage runs, and onSetUpView does
     * nothing while it is null.
     */
    var msg: Message.Chat? = null

    /**
     * Assigned only when the message mimetype is TEXT; if the safe cast fails it becomes null.
     */
    var body : ChatBody.Text? = null

    /**
     * Handed, together with position, to handleTimeStamp.
     */
    var msgs: List<Message.Chat>? = null

    var position: Int = 0
    
    override fun settingMessage(msgs: List<Message.Chat>?, position: Int) {
        this.msgs = msgs
        this.position = position
        this.msg = msgs?.get(position)
        if (this.msg?.mimetype == Message.Chat.MimeType.TEXT) {
            this.body = this.msg?.body as? ChatBody.Text
        }
        // The fields above must be set first, because onSetUpView reads msg, body, msgs and
        // position instead of taking parameters.
        onSetUpView()
        initListener(ivStatus,msg)
    }

    override fun inflatView(parent: ViewGroup, send: Boolean) {
        addView(
            inflater?.inflate(
                if (send) R.layout.ok_chatrow_text_send else R.layout.ok_chatrow_text_receive,
                parent,
                false
            )
        )
        // Runs after addView so findViewById can reach the inflated children; an id missing from
        // the layout leaves its field null, and later ?. calls then skip it.
        onFindViewById()
    }

    override fun onFindViewById() {
        tvTime = findViewById<View>(R.id.tv_time) as TextView?
        tvContent = findViewById<View>(R.id.content) as TextView?
        ivStatus = findViewById<View>(R.id.msg_status) as ImageView?
        ivHeader = findViewById<View>(R.id.headIcon) as ImageView?
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar?
        tvName = findViewById<View>(R.id.tv_name) as TextView?
    }

    override fun onSetUpView() {
        // The time comes from create_time, falling back to localCreateTime; the !! throws when
        // both are null.
        if (msg != null){
            // handle time
            handleTimeStamp(tvTime, TimeUtils.getTimeStringAutoShort(Date(msg?.create_time ?: msg?.localCreateTime!!),true), msgs,position)
            // handle msg content
            tvContent?.text = body?.content
            // Received rows get a name label by sender_role, where "K" and "I" each map to a fixed
            // label and any other role leaves tvName untouched. Sent rows instead load the header
            // icon from IMCore.userIconUrl.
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
                handleHeaderIcon(findViewById<View>(R.id.headIcon) as ImageView?, IMCore.userIconUrl);
            }

            // The two callbacks let handleMessageStatusEvent switch the progress bar and the
            // status icon between VISIBLE and GONE.
            handleMessageStatusEvent(
                msg,
                { isProgress ->
                    progressBar?.visibility = if (isProgress) VISIBLE else GONE
                },
                { isStatusIcon ->
                    ivStatus?.visibility = if (isStatusIcon) VISIBLE else GONE
                }
            )
        }
    }


}
