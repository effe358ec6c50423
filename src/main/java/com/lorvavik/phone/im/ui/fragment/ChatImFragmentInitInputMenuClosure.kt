/*
 * Turns the chat input menu's callbacks into outgoing messages through the fragment's
 * chatImHelper. Text is sent at once, and then the input field is cleared. The camera and photo
 * callbacks run in the fragment's lifecycleScope: they wait for cameraChooserResult to return a
 * path, build an ImageStruct from that file and its measured size, send it, and then collapse the
 * menu's extend container. Every send uses the fragment's imExtra, or a new IMExtra when that is
 * null.
 */
package com.lorvavik.phone.im.ui.fragment

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.im.api.manager.IMExtra
import com.lorvavik.phone.im.api.manager.ImageStruct
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.widget.OkChatInputMenu
import com.lorvavik.phone.im.ui.widget.chatrow.OkThumbHelper
import kotlinx.coroutines.launch

class ChatImFragmentInitInputMenuClosure(val fragment: ChatImFragment) : OkChatInputMenu.OkChatInputMenuListener {
    override fun onSendBtnClicked(content: String) {
        // 1 编辑框输入文字后点击发送按钮
        fragment.chatImHelper?.sendTextMessage(content, fragment.imExtra?:IMExtra())
        Log.d(fragment.TAG, "onSendBtnClicked")
        // The menu is looked up by id on every send, so clearing acts on whatever view the
        // fragment holds at that moment.
        val inputMenu: OkChatInputMenu? = fragment.view!!.findViewById(R.id.input_menu)
        inputMenu?.clearInputFieldText()
    }

    override fun onEditTextClicked() {
        // 2 编辑框点击
    }

    override fun onPicCapture() {
        // 11拍照
        Log.d(fragment.TAG, "onPicCapture")
        // Launching in lifecycleScope ties the wait for the chooser result to the fragment's
        // lifecycle.
        fragment.lifecycleScope.launch {
            // With no attached activity, the coroutine ends without opening a chooser.
            val activity = fragment.activity ?: return@launch
            var result : String? = null
            try {
                result = fragment.chatImHelper?.cameraChooserResult(activity, 10001)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // The send sits in finally, so it runs whether the chooser call returned or threw.
                // A throw leaves result null, and result?.let then skips the send. Errors from
                // building or sending the image are caught and printed, so they never leave the
                // coroutine.
                try {
                    result?.let {
                        // The constructor argument is true here and false in onPhotoSelect; apart
                        // from that and the chooser code, both paths build the struct the same
                        // way.
                        fragment.chatImHelper?.sendImageMessage(ImageStruct(true).apply {
                            this.file = OkThumbHelper.getFile(it)
                            this.width = OkThumbHelper.getActualImageSize(it).width
                            this.height = OkThumbHelper.getActualImageSize(it).height
                        }, fragment.imExtra?:IMExtra())
                        val inputMenu: OkChatInputMenu? = fragment.view!!.findViewById(R.id.input_menu)
                        // The extend container is hidden only after an image was sent; with no
                        // result, the menu stays as it was.
                        inputMenu?.handleExtendContainerVisible(false)
                    }
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun onPhotoSelect() {
        // 12 相片
        Log.d(fragment.TAG, "onPhotoSelect")
        fragment.lifecycleScope.launch {
            val activity = fragment.activity ?: return@launch
            var result : String? = null
            try {
                // Same flow as onPicCapture, with a different chooser code and ImageStruct(false).
                result = fragment.chatImHelper?.cameraChooserResult(activity, 10002)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    result?.let {
                        fragment.chatImHelper?.sendImageMessage(ImageStruct(false).apply {
                            this.file = OkThumbHelper.getFile(it)
                            this.width = OkThumbHelper.getActualImageSize(it).width
                            this.height = OkThumbHelper.getActualImageSize(it).height
                        }, fragment.imExtra?:IMExtra())
                        val inputMenu: OkChatInputMenu? = fragment.view!!.findViewById(R.id.input_menu)
                        inputMenu?.handleExtendContainerVisible(false)
                    }
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }
    }
}
