/*
 * Picks a view type for each chat message in `list` from its direction and mime type, then passes
 * view creation and binding to the OKChatViewItem registered under that type. Items must be
 * registered before the RecyclerView asks for views, because a type with no registered item makes
 * creation or binding throw. Both bind overloads go through handleBindViewHolder, which passes
 * either the payloads or null.
 */
package com.hyphenate.helpdesk.easeui.app.im.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.ui.adapter.OKChatViewItem

class OKChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids run from 1 to 6, with send before receive for each kind, so none of them
     * collides with the 0 that handleItemViewType returns for any other direction.
     */
    val CHATROW_TEXT_SEND: Int = 1
    val CHATROW_TEXT_RECEIVE: Int = CHATROW_TEXT_SEND + 1
    val CHATROW_IMAGE_SEND: Int = CHATROW_TEXT_RECEIVE + 1
    val CHATROW_IMAGE_RECEIVE: Int = CHATROW_IMAGE_SEND + 1
    val CHATROW_UNSUPPORT_SEND: Int = CHATROW_IMAGE_RECEIVE + 1
    val CHATROW_UNSUPPORT_RECEIVE: Int = CHATROW_UNSUPPORT_SEND + 1
    val list = ArrayList<Message.Chat>()
    private val registers = HashMap<Int, OKChatViewItem<in Message.Chat>>()
    /**
     * The unchecked cast lets items of any type parameter share one map. Registering twice under
     * the same type replaces the first item, and put returns the replaced item or null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> register(msgType: Int, item: OKChatViewItem<T>) = registers.put(
        msgType, item as OKChatViewItem<in Message.Chat>
    )

    override fun getItemViewType(position: Int): Int = handleItemViewType(position)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This scans the keys for the one equal to viewType and gives its item's view to a plain
        // anonymous ViewHolder.
        registers.keys.forEach {
            if (it == viewType) {
                val item = registers[it]!!
                val view = item.onCreateView(parent)
                return object : RecyclerView.ViewHolder(view) {

                }
            }
        }
        // It throws IllegalStateException when no item is registered for viewType.
        error("unknown error")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        handleBindViewHolder(position, holder, null)
    }

    private fun handleBindViewHolder(position: Int, holder: RecyclerView.ViewHolder, mutableList: List<Any>?) {
        val any = list[position]
        // The type is worked out again from the message at position, not read from the holder.
        val typeId = getItemViewType(position)
        registers.keys.forEach {
            if (it == typeId) {
                val item = registers[it]!!
                // mutableList is null for a full bind and holds the payload list for a partial
                // rebind.
                return item.onBind(holder, any, position, mutableList)
            }
        }
        error("unknown error")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: MutableList<Any>) {
        handleBindViewHolder(position, holder, payload)
    }

    /**
     * For example, a received IMAGE message gives 2 + 1 + 1 = 4, which is CHATROW_IMAGE_RECEIVE.
     */
    fun handleItemViewType(position: Int): Int {
        val chat = list[position]
        return when (chat.direct) {
            Message.Chat.Direct.SEND -> {
                when (chat.mimetype) {
                    Message.Chat.MimeType.TEXT -> {
                        CHATROW_TEXT_SEND
                    }
                    Message.Chat.MimeType.IMAGE -> {
                        CHATROW_IMAGE_SEND
                    }
                    is Message.Chat.MimeType.NotSupported -> {
                        CHATROW_UNSUPPORT_SEND
                    }
                }
            }
            Message.Chat.Direct.RECEIVE -> {
                when (chat.mimetype) {
                    Message.Chat.MimeType.TEXT -> {
                        CHATROW_TEXT_RECEIVE
                    }
                    Message.Chat.MimeType.IMAGE -> {
                        CHATROW_IMAGE_RECEIVE
                    }
                    is Message.Chat.MimeType.NotSupported -> {
                        CHATROW_UNSUPPORT_RECEIVE
                    }
                }
            }
            else -> 0
        }
    }
}
