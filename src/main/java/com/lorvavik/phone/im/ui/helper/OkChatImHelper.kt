/*
 * Connects a RecyclerView chat screen to a ChatRoom. It builds an OKChatAdapter with text, image
 * and unsupported row types for each direction. Each locally composed message is appended right
 * after it is handed to the room. When the room echoes a sent message, the matching entries are
 * patched in place with status, time and id. Incoming unread messages are appended and
 * acknowledged with a read receipt, and the view scrolls to the end for sends, or for receives
 * when the user was already at the bottom. setChatRoom, context and initAdapter must come before
 * the register, send and load calls, since these read nullable fields and several paths apply !!
 * to the adapter list size.
 */
package com.lorvavik.phone.im.ui.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.hyphenate.helpdesk.easeui.app.im.ui.OKChatAdapter
import com.lorvavik.phone.im.api.manager.IMExtra
import com.lorvavik.phone.im.api.manager.ImageStruct
import com.lorvavik.phone.im.camera.CameraUtils
import com.lorvavik.phone.im.core.ChatBody
import com.lorvavik.phone.im.core.ChatRoom
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.MessageListener
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.adapter.OKChatViewItem
import com.lorvavik.phone.im.ui.widget.chatrow.OkChatRow
import com.lorvavik.phone.im.ui.widget.chatrow.OkChatRowImage
import com.lorvavik.phone.im.ui.widget.chatrow.OkChatRowText
import com.lorvavik.phone.im.ui.widget.chatrow.OkChatRowUnsupported
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the RecyclerView is required up front; every other collaborator is filled in later through
 * mutable properties or setters.
 */
class OkChatImHelper(var recyclerView: RecyclerView) {

    val TAG = "OkChatImHelper"
    /**
     * Created by initAdapter and null before that. The add, scroll and bottom-check paths throw
     * while it or its list is null, because they apply !! to the list size.
     */
    var adapter : OKChatAdapter? = null
    var loadingDrawable : Boolean = false
    /**
     * Passed to every chat row constructor in initAdapter and used by loadDrawable. When it is
     * null, context!! throws inside loadDrawable's try, so the callback receives null.
     */
    var context: Context? = null
    internal var _lifeScope: LifecycleCoroutineScope? = null
    internal var _chatRoom: ChatRoom? = null
    private var messageListener: MessageListener? = null
    private var roomListener : ChatRoom.Listener? = null
    /**
     * Only stores the room. Listeners registered earlier stay on the previous room, so call this
     * before registerRoomListener and registerMessageListener.
     */
    fun setChatRoom(chatRoom: ChatRoom?){
        _chatRoom = chatRoom
    }

    fun setLifeScope(lifeScope: LifecycleCoroutineScope){
        _lifeScope = lifeScope
    }

    /**
     * Wraps joinEvent in a room listener and keeps it, so unRegisterRoomListener can remove the
     * same instance. With no room set, the listener is kept but never added.
     */
    fun registerRoomListener(joinEvent : (Boolean, ChatRoom) -> Unit) {
        roomListener = OkChatImHelperRegisterRoomListenerClosure(joinEvent)
        _chatRoom?.addListener(roomListener!!)
    }

    /**
     * Removes the stored listener from whichever room is current now. If the room was swapped
     * after registering, the removal targets the new room.
     */
    fun unRegisterRoomListener() {
        _chatRoom?.run {
            roomListener?.let {
                removeListener(it)
            }
        }
    }

    /**
     * Replaces the stored listener without detaching the old one. Calling this twice without
     * unRegisterMessageListener in between leaves both listeners on the room.
     */
    fun registerMessageListener(){
        messageListener = object : MessageListener{
            override fun onMessage(chatMessages: List<Message.Chat>) {
                for (chat in chatMessages){
                    when(chat.direct){
                        Message.Chat.Direct.SEND-> {
                            Log.d(TAG, "onMessage: msgtype = ${chat.msgtype},s_send_id = ${chat.s_send_id},id = ${chat.id},direct = ${chat.direct},status = ${chat.status},createtime = ${chat.create_time},")
                            // An echoed sent message is matched to local entries only by a
                            // non-empty s_send_id; an echo without one changes nothing.
                            if (chat.s_send_id != null && chat.s_send_id?.isNotEmpty() == true) {
                                adapter?.list?.run {
                                    // The loop does not stop at the first hit, so every entry
                                    // sharing the s_send_id is updated. Only fields change here,
                                    // never the list size, so iterating while updating is fine.
                                    forEachIndexed { index, sendChat ->
                                        if (sendChat.s_send_id == chat.s_send_id) {
                                            updateMessageStatus(index, chat)
                                        }
                                    }
                                }
                            }
                        }
                        Message.Chat.Direct.RECEIVE-> {
                            // Only UNREAD received messages are appended and acknowledged;
                            // received messages with any other status are dropped here.
                            if (chat.status == Message.Chat.Status.Success.UNREAD) {
                                Log.d(TAG, "onMessage: s_send_id = ${chat.s_send_id},id = ${chat.id},direct = ${chat.direct},status = ${chat.status},createtime = ${chat.create_time},")
                                addMessage(chat)
                                sendChatMessageReadReceipt(chat)
                            }
                        }
                    }
                }
            }

        }
        // With no room set yet, the listener object is still created but never attached.
        messageListener?.let {
            _chatRoom?.addMessageListener(it)
        }
    }

    fun unRegisterMessageListener(){
        messageListener?.let{
            _chatRoom?.removeMessageListener(it)
        }
    }

    /**
     * Registers six row types: a send and a receive variant each for text, image and unsupported
     * messages. The boolean passed to inflatView is true for each send type and false for each
     * receive type. The adapter is attached to the RecyclerView only after all registrations.
     */
    fun initAdapter(){
        adapter = OKChatAdapter().apply {
            register(CHATROW_TEXT_SEND,object : OKChatViewItem<Message.Chat>(){
                override fun onCreateView(parent: ViewGroup): View {
                    val okChatRowText =  OkChatRowText(context).apply {
                        inflatView(parent = parent, true)
                    }
                    registerChatRowText(okChatRowText,parent)
                    return okChatRowText
                }

                override fun onBind(holder: ViewHolder, data: Message.Chat, position: Int, payload: List<Any>?) {
                    val row = holder.itemView as OkChatRowText
                    row.settingMessage(adapter?.list,position)
                    // The tag holds the id of the list's last entry at bind time, falling back to
                    // s_send_id while id is null. A row bound while it was the newest message
                    // therefore carries its own id, which judgeBottomDistance compares. For
                    // example, binding position 9 of a 10-item list tags it with list[9].id.
                    val tag = R.id.ok_chat_msg_id_tag
                    val id = when{
                        adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                        else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                    }
                    row.setTag(tag,id)
                }

            })
            // Binds exactly like the send text row; only inflatView's flag differs.
            register(CHATROW_TEXT_RECEIVE,object : OKChatViewItem<Message.Chat>(){
                override fun onCreateView(parent: ViewGroup): View {
                    val okChatRowText =  OkChatRowText(context).apply {
                        inflatView(parent = parent, false)
                    }
                    registerChatRowText(okChatRowText,parent)
                    return okChatRowText
                }

                override fun onBind(holder: ViewHolder, data: Message.Chat, position: Int, payload: List<Any>?) {
                    val row = holder.itemView as OkChatRowText
                    row.settingMessage(adapter?.list,position)
                    val tag = R.id.ok_chat_msg_id_tag
                    val id = when{
                        adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                        else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                    }
                    row.setTag(tag,id)
                }

            })
            register(CHATROW_IMAGE_SEND, object : OKChatViewItem<Message.Chat>() {
                override fun onCreateView(parent: ViewGroup): View {
                    val okChatRowImage =  OkChatRowImage(context).apply {
                        inflatView(parent = parent, true)
                    }
                    registerChatRowImage(okChatRowImage)
                    return okChatRowImage
                }

                override fun onBind(
                    holder: ViewHolder,
                    data: Message.Chat,
                    position: Int,
                    payload: List<Any>?
                ) {
                    // An empty payload means a full bind. A non-empty one comes from
                    // updateMessageStatus, which passes the index as payload. In that case only
                    // the tag and handleLoadingAndStatus run, and settingMessage is skipped.
                    when{
                        payload.isNullOrEmpty() -> {
                            // This bare cast has no effect except throwing ClassCastException when
                            // the holder is not an image row.
                            holder.itemView as OkChatRowImage
                            (holder.itemView as OkChatRowImage).settingMessage(adapter?.list,position)
                            holder.itemView.setTag(
                                R.id.ok_chat_msg_id_tag,
                                when {
                                    adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                                    else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                                }
                            )
                        }
                        else -> {
                            holder.itemView as OkChatRowImage
                            holder.itemView.setTag(
                                R.id.ok_chat_msg_id_tag,
                                when {
                                    adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                                    else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                                }
                            )
                            (holder.itemView as OkChatRowImage).handleLoadingAndStatus(data)
                        }
                    }
                }
            })
            register(CHATROW_IMAGE_RECEIVE, object : OKChatViewItem<Message.Chat>() {
                override fun onCreateView(parent: ViewGroup): View {
                   val okChatRowImage =  OkChatRowImage(context).apply {
                       inflatView(parent = parent, false)
                   }
                    registerChatRowImage(okChatRowImage)
                    return okChatRowImage
                }

                // Payloads are ignored here, so a status update on a received image rebinds the
                // whole row.
                override fun onBind(
                    holder: ViewHolder,
                    data: Message.Chat,
                    position: Int,
                    payload: List<Any>?
                ) {
                    holder.itemView as OkChatRowImage
                    (holder.itemView as OkChatRowImage).settingMessage(adapter?.list,position)
                    holder.itemView.setTag(
                        R.id.ok_chat_msg_id_tag,
                        when {
                            adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                            else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                        }
                    )
                }
            })
            register(CHATROW_UNSUPPORT_SEND,object : OKChatViewItem<Message.Chat>(){
                override fun onCreateView(parent: ViewGroup): View {
                    val okChatRowUnsupported = OkChatRowUnsupported(context).apply {
                        inflatView(parent = parent, true)
                        // Unlike the text and image rows, the repeat-send handler here is a
                        // prebuilt closure object that receives nothing from this helper.
                        addRepeatSendClick(OkChatImHelperInitAdapterOnCreateViewClosure1x5x1x1)
                    }
                    return okChatRowUnsupported
                }

                override fun onBind(holder: ViewHolder, data: Message.Chat, position: Int, payload: List<Any>?) {
                    val row = holder.itemView as OkChatRowUnsupported
                    row.settingMessage(adapter?.list,position)
                    val tag = R.id.ok_chat_msg_id_tag
                    val id = when{
                        adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                        else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                    }
                    row.setTag(tag,id)
                }

            })
            register(CHATROW_UNSUPPORT_RECEIVE,object : OKChatViewItem<Message.Chat>(){
                override fun onCreateView(parent: ViewGroup): View {
                    val okChatRowUnsupported = OkChatRowUnsupported(context).apply {
                        inflatView(parent = parent, false)
                        addRepeatSendClick(OkChatImHelperInitAdapterOnCreateViewClosure1x6x1x1)
                    }
                    return okChatRowUnsupported
                }

                override fun onBind(holder: ViewHolder, data: Message.Chat, position: Int, payload: List<Any>?) {
                    val row = holder.itemView as OkChatRowUnsupported
                    row.settingMessage(adapter?.list,position)
                    val tag = R.id.ok_chat_msg_id_tag
                    val id = when{
                        adapter?.list?.get(adapter?.list?.size!! - 1)?.id != null -> adapter?.list?.get(adapter?.list?.size!! - 1)?.id
                        else -> adapter?.list?.get(adapter?.list?.size!! - 1)?.s_send_id
                    }
                    row.setTag(tag,id)
                }

            })

        }

        recyclerView.adapter = adapter
    }

    /**
     * Repeat-send hands the same Message.Chat object back to the room without adding a new list
     * entry. The image-click closure receives this helper and the row.
     */
    private fun registerChatRowImage(okChatRowImage: OkChatRowImage) {
        okChatRowImage.addRepeatSendClick {
            it?.let { chat ->
                _chatRoom?.sendChatMessage(chat)
            }
        }
        okChatRowImage.addImageClick(OkChatImHelperRegisterChatRowImageClosure2(this,okChatRowImage))
    }

    private fun registerChatRowText(chatRowText:OkChatRowText,parent:ViewGroup){
        // A resend reuses the existing entry. A later echo carrying the same s_send_id updates
        // this row in place instead of adding one.
        chatRowText.addRepeatSendClick {
            it?.let { chat ->
                Log.d(TAG, "sendChatMessage repeat")
                _chatRoom?.sendChatMessage(chat)
            }
        }
    }

    /**
     * Suspends while Glide fetches the drawable synchronously on the IO dispatcher via
     * submit().get(). Any failure, including a null context tripping context!!, is printed and
     * yields null. onSucced runs after withContext returns, on the caller's dispatcher; from a
     * lifecycleScope that is the main thread.
     */
    @SuppressLint("CheckResult")
    suspend fun loadDrawable(url: String?, onSucced : (Drawable?) -> Unit) {
        var ninePatchDrawable: Drawable? = null
        withContext(Dispatchers.IO){
            try {
                ninePatchDrawable = Glide.with(context!!).asDrawable()
                    .load(url)
                    .submit()
                    .get()
            }catch (e : Exception){
                e.printStackTrace()
            }

        }
        onSucced(ninePatchDrawable)
    }

    //region add/notify message
    fun addMessage(msg: Message.Chat?) {
        // Null input is ignored. Own messages always scroll to the end. A received message scrolls
        // only when judgeBottomDistance finds that the previous last message was the last laid-out
        // row.
        msg?.run {
            adapter?.list?.add(this)
            // The new item is at the last index, so this notifies an insertion there; the list
            // must already be non-empty after add, and a null list throws here.
            adapter?.notifyItemInserted(adapter?.list?.size!! - 1)
            if (direct == Message.Chat.Direct.SEND) {
                scrollLastPosition()
            }else{
                if (judgeBottomDistance(60)) {
                    scrollLastPosition()
                }
            }
        }
    }

    fun addMessageList(msgList: List<Message.Chat>?){
        msgList?.run {
            // Prepends an older page at index 0. The entry that was first now sits at index size;
            // for example, prepending 20 items to 15 moves it to 20. notifyItemChanged(20) then
            // rebinds that row, because its settingMessage receives the whole list and its
            // position.
            adapter?.list?.addAll(0,this)
            adapter?.notifyItemRangeInserted(0,size)
            adapter?.notifyItemChanged(size)
        }
    }

    /**
     * Copies status, create_time and id onto the existing entry, so index must be in range or the
     * list access throws. Passing the index as payload makes the image send row take its
     * partial-update branch.
     */
    fun updateMessageStatus(index: Int, msg: Message.Chat?) {
        if (msg == null) return
        val sendMsg = if (adapter != null && adapter?.list != null) {
            adapter?.list!![index]
        } else {
            null
        }

        sendMsg?.status = msg.status
        sendMsg?.create_time = msg.create_time
        sendMsg?.id = msg.id
        notifyItemChanged(index, index)
    }

    fun notifyDataSetChanged(){
        adapter?.notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int){
        adapter?.notifyItemChanged(position)
    }

    /**
     * RecyclerView may merge the payloads of several such calls into one bind, so a row can see
     * more than one element.
     */
    fun notifyItemChanged(position: Int,payload: Int){
        adapter?.notifyItemChanged(position,payload)
    }

    //endregion

    //region send message

    suspend fun cameraChooserResult(activity: Activity,type: Int) = CameraUtils.cameraChooserResult(activity,type)

    /**
     * image.file must be non-null, or this throws before anything is sent. The message goes to the
     * room first and is then appended locally. With no room set, it still appears in the list but
     * is never sent.
     */
    fun sendImageMessage(image: ImageStruct,extra: IMExtra?){
        val composeMessage = getComposeMessage(
            ChatBody.createImage(
                file = image.file!!,
                width = image.width,
                height = image.height,
                isTemporaryFile = image.isTemporaryFile
            ),
            extra)
        _chatRoom?.sendChatMessage(composeMessage)
        addMessage(composeMessage)
    }

    /**
     * Follows the same order as sendImageMessage; empty content is not rejected here.
     */
    fun sendTextMessage(content: String, extra: IMExtra?) {
        val composeMessage = getComposeMessage(ChatBody.createText(content),extra)
        _chatRoom?.sendChatMessage(composeMessage)
        addMessage(composeMessage)
    }

    /**
     * Builds an outgoing message for body and writes extra into it through a closure that captures
     * extra, which may be null.
     */
    private fun getComposeMessage(body: ChatBody,extra: IMExtra?):Message.Chat{
        return  Message.createSendChatMessage(body).apply {
            writeExtra(OkChatImHelperGetComposeMessageInlinedApplyLambda1(extra))
        }
    }

    fun sendChatMessageReadReceipt(chatMessage :Message.Chat){
        _chatRoom?.sendChatMessageReadReceipt(chatMessage)
    }

    fun scrollLastPosition(){
        // The 1 ms post moves the scroll to a later main-loop pass. The target index is read when
        // the runnable runs, so a message added in between is included.
        recyclerView.postDelayed({
            recyclerView.scrollToPosition(adapter?.list?.size!!-1)
        },1)
    }

    /**
     * Decides whether the user sat at the bottom before the newest entry was added. addMessage
     * calls it right after notifyItemInserted, before the next layout, so the last child still
     * comes from the old layout. It returns true only when that child is an OkChatRow at position
     * itemCount-2 whose tag equals the id of list[size-2], or its s_send_id when id is null.
     * Example: with 11 entries after an add, the child must be at position 9 and tagged with
     * list[9]'s id.
     */
    fun judgeBottomDistance(distance: Int): Boolean{
        val view = recyclerView.layoutManager!!.getChildAt(recyclerView.layoutManager!!.childCount-1)
        if (view is OkChatRow) {
            val position  = recyclerView.layoutManager!!.getPosition(view)

            Log.d(TAG,"tag = ${view.getTag(R.id.ok_chat_msg_id_tag)}")
            Log.d(TAG,"id = ${adapter?.list?.get(adapter?.list?.size!!-2)?.id}")
            Log.d(TAG,"s_send_id = ${adapter?.list?.get(adapter?.list?.size!!-2)?.s_send_id}")
            if (position == recyclerView.layoutManager!!.itemCount - 2 && view.getTag(R.id.ok_chat_msg_id_tag).equals(adapter?.list?.get(adapter?.list?.size!!-2)?.id ?: adapter?.list?.get(adapter?.list?.size!!-2)?.s_send_id)) {
                return true
            }
        }
        return false
    }

    /**
     * Walks the list backwards and returns the newest received message whose sender_role is K or
     * I. It returns null when there is none or no list.
     */
    fun getLastReceiveMessage(): Message.Chat? {
        adapter?.list?.let { list ->
            list.listIterator(list.size).run {
                while (hasPrevious()){
                    val chat = previous()
                    if (chat.direct == Message.Chat.Direct.RECEIVE && (chat.sender_role == "K" || chat.sender_role == "I")) {
                        // Overwrites sender_name on the adapter's own entry, but no row is
                        // notified, so visible rows change only when they are next bound.
                        when(chat.sender_role){
                            "K" -> chat.run { sender_name = "AI服务咨询" }
                            "I" -> chat.run { sender_name = "AI服务咨询" }
                        }
                        return chat
                    }
                }
            }
        }
        return null
    }

    //endregion
}
