/*
 * Displays one image chat message, either sent or received, with its time, sender label or avatar,
 * send status and a picture loaded with Glide. inflatView must run first: it picks the send or
 * receive layout and onFindViewById looks up the views and attaches the click and reload handlers.
 * settingMessage then takes the message at position, keeps its image body and calls onSetUpView,
 * which ends in setDrawable. setDrawable builds a LoadImageRequestListener tied to the current
 * message, and loadRoundImage gives the Glide request and the view's layout params the same
 * thumbnail size. The listener's callbacks hide the progress bar or change the status icon on this
 * row.
 */
package com.lorvavik.phone.im.ui.widget.chatrow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.im.core.ChatBody
import com.lorvavik.phone.im.core.IMCore
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.helper.TimeUtils
import java.util.Date

open class OkChatRowImage(context: Context?, attrs: AttributeSet? = null) : OkChatRow(context, attrs) {
    val TAG = "OkChatRowImage"
    var body: ChatBody.Image? = null
    var ivContent: ImageView? = null
    var tvTime: TextView? = null
    var ivStatus: ImageView? = null
    var ivHeader: ImageView? = null
    var progressBar: ProgressBar? = null
    var tvName: TextView? = null


    open override fun settingMessage(msgs: List<Message.Chat>?, position: Int) {
        this.msgs = msgs
        this.position = position
        // A null msgs gives a null msg, and a position outside the list throws.
        this.msg = msgs?.get(position)
        // body is replaced only for IMAGE messages; for any other type it keeps the value from an
        // earlier binding of this row.
        if (this.msg?.mimetype == Message.Chat.MimeType.IMAGE) {
            body = msg?.body as? ChatBody.Image
        }
        onSetUpView()
        initListener(ivStatus, msg)
    }


    /**
     * The layout is inflated against parent without being attached to it, then added to this row.
     */
    open override fun inflatView(parent: ViewGroup, send: Boolean) {
        addView(
            inflater?.inflate(
                if (send) R.layout.ok_chatrow_image_send else R.layout.ok_chatrow_image_receive,
                parent,
                false
            )
        )
        onFindViewById()
    }

    override fun onFindViewById() {
        val content = findViewById(R.id.content) as ImageView?
        ivContent = content
        if (content != null) {
            // The body URL is read when the click happens, so after a rebind the handler gets the
            // current image.
            content.setOnClickListener2 { imageClickListener(ivContent, body?.obj?.toString()) }
        }
        // The reload callback shows the progress bar again and reloads whatever URL body holds at
        // that moment.
        addRepeatLoadImage {
           handleLoadingStatus(true)
            setDrawable(body?.obj?.toString())
        }
        tvTime = findViewById(R.id.tv_time) as TextView?
        ivStatus = findViewById(R.id.msg_status) as ImageView?
        ivHeader = findViewById(R.id.headIcon) as ImageView?
        progressBar = findViewById(R.id.progress_bar) as ProgressBar?
        tvName = findViewById(R.id.tv_name) as TextView?
    }


    override fun onSetUpView() {
        handleTimeStamp(
            tvTime,
            TimeUtils.getTimeStringAutoShort(Date(msg?.create_time ?: msg?.localCreateTime!!),true),
            msgs,
            position)


        // Status events from the message are passed to the progress-bar and status-icon toggles
        // below.
        handleMessageStatusEvent(msg
            ,{b-> handleLoadingStatus(b) }
            ,{b-> handleSendStatus(b)})
        ivContent?.scaleType = ImageView.ScaleType.CENTER_CROP
        // Received rows set a name only for sender roles K and I, and any other role leaves tvName
        // as it was. The progress bar stays visible until the request listener hides it; sent rows
        // show the user's icon instead.
        if (msg?.direct == Message.Chat.Direct.RECEIVE) {
            when (msg?.sender_role) {
                "K" -> handleTextName(tvName, "客服")
                "I" -> handleTextName(tvName, "AI客服助手")
            }
            progressBar?.visibility = View.VISIBLE
        } else {
            handleHeaderIcon(findViewById<ImageView>(R.id.headIcon), IMCore.userIconUrl)
        }
        setDrawable(body?.obj?.toString())
    }

    private fun handleLoadingStatus(loadingStatus: Boolean) {
        if (progressBar == null) return
        progressBar!!.visibility = if (loadingStatus) View.VISIBLE else View.GONE
    }

    private fun handleSendStatus(sendStatus: Boolean) {
        if (ivStatus == null) return
        ivStatus!!.visibility=if(sendStatus) View.VISIBLE else View.GONE
    }
    fun handleLoadingAndStatus(msg:Message.Chat?) {
        if (msg?.mimetype == Message.Chat.MimeType.IMAGE) {
            body = msg.body as? ChatBody.Image
        }
        handleMessageStatusEvent(msg
            , { b -> handleLoadingStatus(b) }
            , { b -> handleSendStatus(b) })

    }

    @SuppressLint("CheckResult")
    fun setDrawable(url: String?) {

                // Without a context or an image view this returns before replacing
                // ivRequestListener, so nothing is loaded.
                if (context == null || ivContent == null) {
                    return
                }
                // A new listener is made for each load, so its callbacks act on the message that
                // was bound when the request started.
                ivRequestListener =
                    LoadImageRequestListener(this, ivContent!!, msg)
                loadRoundImage(
                    url,
                    OkThumbHelper.getThumbImageSize(body?.width, body?.height)
                )
    }

    fun loadRoundImage(url: String?, size: ImageSize?) {

        // With no thumbnail size, Glide loads at its default size and the view wraps its content.
        // Otherwise the image is decoded at the thumbnail size and the view is fixed to it, so a
        // 200x300 size gives a 200 by 300 view.
        if (size == null) {
            Glide.with(context).load(url)
                .addListener(ivRequestListener)
                .placeholder(R.drawable.ok_chat_pic_error_bg)
                .error(R.drawable.ok_chat_default_pic)
                .into(ivContent!!)
        } else {
            Glide.with(context).load(url)
                .override(size.width, size.height)
                .addListener(ivRequestListener)
                .placeholder(R.drawable.ok_chat_pic_error_bg)
                .error(R.drawable.ok_chat_default_pic)
                .into(ivContent!!)

        }


        handleThumbLayoutParam(size)
    }

    fun handleThumbLayoutParam(imageSize: ImageSize?) {
        val layoutParams = ivContent?.layoutParams

        if (layoutParams != null) {

            layoutParams.width = if (imageSize != null) imageSize!!.width else ViewGroup.LayoutParams.WRAP_CONTENT
        }

        if (layoutParams != null) {
            layoutParams.height = if (imageSize != null) imageSize!!.height else ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Setting the params again makes the view use the new width and height.
        ivContent?.layoutParams = layoutParams
    }

    var ivRequestListener: LoadImageRequestListener? = null

    var msgs: List<Message.Chat>? = null
    var msg: Message.Chat? = null
    var position = 0

    /**
     * Replaces the default handler, which does nothing.
     */
    fun addImageClick(listener: (ImageView?, String?) -> Unit
) {
        imageClickListener = listener
    }
    private var imageClickListener: (ImageView?, String?) -> Unit = { _, _ ->  }

    class LoadImageRequestListener(
        chatRowImage: OkChatRowImage?,
        imageView: ImageView?,
        message: Message.Chat?
    ) : RequestListener<Drawable> {
        val TAG = "LoadImageRequestListener"
        var chatRowImage: OkChatRowImage? = null
        var imageView: ImageView? = null
        var message: Message.Chat? = null

        init {
            this.chatRowImage = chatRowImage
            this.imageView = imageView
            this.message = message
        }


            /**
             * Returning false lets Glide apply its error drawable first; the posted runnable then
             * runs later, so ok_chat_pic_error_bg is the image left shown.
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                imageView?.post{
                    chatRowImage?.handleLoadingStatus(false)   //无论是发出 还有接收 都要去掉进度条
                    chatRowImage?.handleSendStatus(true) //   显示失败图片
                            imageView?.setImageDrawable(imageView?.resources?.getDrawable(R.drawable.ok_chat_pic_error_bg))

                }
                return false
            }

            /**
             * Returning false lets Glide put the resource into the view. For sent images,
             * handleLoadingAndStatus works out the loading and status state again from the message
             * captured when the request started.
             */
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                //而在图片显示是把进度条去掉的仅仅是针对接收图片的
                if (message?.direct == Message.Chat.Direct.RECEIVE) {
                    chatRowImage?.handleLoadingStatus(false)
                } else {
                    chatRowImage?.handleLoadingAndStatus(message)
                }
                return false
            }
        }

}
