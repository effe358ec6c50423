/*
 * Fetches robot quality tags for a stored chat message, shows a tag-selection dialog anchored to
 * the given view, and posts the chosen tags as a rating. getRobotQualityTags looks the message up,
 * shows a loading dialog, and when the tags arrive builds a ResolveDialogInfo whose right-click
 * handler calls submit. submit posts the rating and reports back on the UI thread through the two
 * callbacks. One loading dialog is shared by both requests: it is shown before each call and
 * dismissed in each result branch.
 */
package com.hyphenate.helpdesk.easeui.widget.resolve

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.R
import com.hyphenate.helpdesk.easeui.app.helper.KeFuDbHelper
import com.hyphenate.helpdesk.model.MessageHelper
import com.hyphenate.util.EMLog
import com.lorvavik.jx.core.widget.dialog.LoadingDialog
import com.lorvavik.jx.core.widget.dialog.ToastUtils

object UnResolveUtil {

    fun getRobotQualityTags(activity: Activity?, msgId:String?, flContent: View){
        // When the lookup returns null, nothing is shown and no request is made.
        val message: Message? = ChatClient.getInstance().chatManager().getMessage(msgId)
        if (message != null) {
            // Declared before the request so the submit success lambda can close the dialog that
            // is only assigned once the tags arrive.
            var dialog: Dialog? = null
            val loadingDialog = LoadingDialog.create(activity, true)
            // Show and dismiss go through runOnUiThread so the SDK callbacks can use them; with a
            // null activity the loading dialog never appears.
            activity?.runOnUiThread { loadingDialog?.show() }
            ChatManager.getInstance()
                .getRobotQualityTags(
                    message,
                    object : EMValueCallBack<List<String>?> {
                        override fun onSuccess(tagList: List<String>?) {
                            activity?.runOnUiThread(Runnable {
                                EMLog.d("UnResolveUtil", "getRobotQualityTags success")
                                loadingDialog?.dismiss()

                                val info = ResolveDialogInfo()
                                info.leftClick = {
                                    EMLog.d("UnResolveUtil", "dismiss()执行")
                                }
                                // The right button receives the tags the user selected, and the
                                // same message is rated with them.
                                info.rightClick = { selectTagList ->
                                    EMLog.d("UnResolveUtil", "submit()执行")
                                    activity?.runOnUiThread { loadingDialog?.show() }
                                    submit(activity,message, selectTagList, {
                                        loadingDialog?.dismiss()
                                        dialog?.dismiss()
                                        ToastUtils.show(activity.resources.getString(R.string.comment_suc))
                                    }) {
                                        loadingDialog?.dismiss()
                                        ToastUtils.show(it)
                                    }
                                }
                                dialog = UnResolveDialog.show(
                                    activity, flContent, tagList,
                                    info)
                                dialog?.show()
                            }
                            )
                        }

                        override fun onError(i: Int, s: String?) {
                            activity?.runOnUiThread { loadingDialog?.dismiss() }
                            // A null error text is shown as an empty string.
                            ToastUtils.show(s ?: "")
                        }
                    })
        }
    }

    /**
     * 机器人评价
     */
    internal fun submit(
        activity: Activity?,
        currentMessage: Message, selectedTags: List<String>?,
        onSuccessCallback: () -> Unit,
        onFailureCallback: (String?) -> Unit
    ) {
        ChatManager.getInstance().postRobotQuality(
            currentMessage,
            true,
            selectedTags,
            object : EMCallBack {
                override fun onSuccess() {
                    EMLog.d("UnResolveUtil", "robot comment sucess")
                    MessageHelper.createCommentSuccessMsg(currentMessage, "")
                    // The success callback runs first, then the message id is dispatched.
                    activity?.runOnUiThread {
                        onSuccessCallback()
                        KeFuDbHelper.dispatchMessage(currentMessage.messageId())
                    }
                }

                override fun onError(i: Int, s: String?) {
                    EMLog.e("UnResolveUtil","robot comment fail: $i" + "reason: $s")
                    // The failure path also dispatches the message id after the callback, just as
                    // the success path does.
                    activity?.runOnUiThread {
                        onFailureCallback(s)
                        KeFuDbHelper.dispatchMessage(currentMessage.messageId())
                    }
                }

                // Progress updates are ignored.
                override fun onProgress(i: Int, s: String) {}
            })
    }
}
