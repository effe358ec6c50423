/*
 * Handles a tap on a chat image. It loads the drawable through the helper, then opens
 * ChatImageActivity with an animation from the tapped view, using an error drawable when loading
 * yields null. The helper's loadingDrawable flag is shared state that blocks further taps from the
 * start of loading until the activity's completion callback clears it.
 */
package com.lorvavik.phone.im.ui.helper

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.activity.ChatImageActivity
import com.lorvavik.phone.im.ui.widget.chatrow.OkChatRowImage
import kotlinx.coroutines.launch

class OkChatImHelperRegisterChatRowImageClosure2(val helper: OkChatImHelper, val ChatRow: OkChatRowImage) : (ImageView?, String?) -> Unit {
    override fun invoke(img: ImageView?, imageUrl: String?) {
        // ignore while a previous image is still loading
        if (helper.loadingDrawable) {
            // Two quick taps therefore start only one load and one activity.
            return
        }
        // With a null view, nothing starts and the flag is left unchanged.
        if (img != null) {
            helper.loadingDrawable = true
            helper._lifeScope?.launch {
                helper.loadDrawable(imageUrl) { drawable ->
                    Log.d(ChatRow.TAG, "loadDrawable")
                    val context = ChatRow.context as Activity
                    ChatImageActivity.startWithAnimation(
                        context,
                        drawable ?: ChatRow.context.resources.getDrawable(R.drawable.ok_chat_pic_error_bg),
                        img,
                        Color.parseColor("#000000")
                    ) {
                        // Only this callback resets the flag; until it runs, every tap returns
                        // early.
                        helper.loadingDrawable = false
                        Log.d(ChatRow.TAG, "loadDrawable = ${helper.loadingDrawable}")
                    }
                }
            }
        }
    }
}
