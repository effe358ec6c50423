/*
 * Builds one shared share presenter that links a view to the model from ShareModleHelper and
 * routes finished thumbnail requests to a platform send call. sendShareRequest asks the model for
 * a thumbnail, shows loading at the start and hides it at the end. It then posts a Message whose
 * what is the platform code and whose obj is the ShareInfo. The handler runs on the looper of the
 * thread that created this helper. It sends codes 1 and 2 to the WeChat path and code 5 to the
 * Weibo path, and drops all other codes.
 */
package com.lorvavik.phone.common.share.impl

import android.app.Activity
import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import com.lorvavik.phone.common.share.ShareContact.IShareModel
import com.lorvavik.phone.common.share.ShareContact.ISharePresenter
import com.lorvavik.phone.common.share.ShareContact.IShareView
import com.lorvavik.phone.common.share.entity.ShareBean
import com.lorvavik.phone.common.share.entity.ShareInfo
import com.lorvavik.phone.common.share.listener.ShareModelListener

class SharePresenterHelper {
    companion object {
        private var instance: SharePresenterHelper? = null
        fun getIntance(): SharePresenterHelper? {
            if (instance == null) {
                instance = SharePresenterHelper()
            }
            return instance
        }
    }
    var sharePresenter: ISharePresenter? = null
    val handler = Handler(object : Handler.Callback{
        override fun handleMessage(msg: Message): Boolean {
            msg.let {
                when(it.what) {
                    1, 2 -> {
                        val shareInfo = it.obj
                        // The type check drops a message whose obj is null or is not a ShareInfo.
                        if (shareInfo != null && shareInfo is ShareInfo) {
                            sendWxCommonReq(it.what, shareInfo)
                        }
                    }
                    5 -> {
                        val shareInfo = it.obj
                        if (shareInfo != null && shareInfo is ShareInfo) {
                            sendMultiMessage(it.what, shareInfo)
                        }
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and for a plain
            // Handler that does nothing.
            return false
        }
    })
    /**
     * Returns the first presenter ever created. Later calls reuse it and ignore the view they
     * pass, so the presenter keeps its first view.
     */
    fun createSharePresenter(_view: IShareView?): ISharePresenter? {
        if (sharePresenter != null) {
            return sharePresenter
        }
        val localPresenter =  object : ISharePresenter(_view) {
            override var view: IShareView? = _view
            override var model: IShareModel? = ShareModleHelper.getInstance()?.model
            override fun sendShareRequest(activity: Activity, platform: Int?, shareBean: ShareBean?) {
                if (model != null) {
                    model?.requestThumbImg(activity, shareBean,  object : ShareModelListener<ShareInfo> {
                        override fun onRequestStart() {
                            view?.showLoading()
                        }
                        override fun onRequestEnd(t: ShareInfo?) {
                            view?.hideLoading()
                            // platform must not be null here, because the non-null assertion
                            // throws otherwise.
                            handleRequestEnd(platform!!, t)
                        }
                    })
                }
            }
        }
        sharePresenter = localPresenter
        return sharePresenter
    }


    private fun sendMultiMessage(platform:Int, shareInfo: ShareInfo?) {
        if (sharePresenter == null || sharePresenter?.model == null) {
            return
        }
        // The view must be a Fragment. The activity it is attached to, or null if it has none, is
        // passed to the model.
        sharePresenter?.model?.sendSinaWeiBoReq((sharePresenter?.view as Fragment).activity as? Activity, platform, shareInfo)

    }
    private fun sendWxCommonReq(platform: Int, shareInfo: ShareInfo?) {
        if (sharePresenter == null || sharePresenter?.model == null) {
            return
        }
        sharePresenter?.model?.sendWeChatReq(platform, shareInfo)
    }

    private fun handleRequestEnd(platform: Int, shareInfo: ShareInfo?) {
        // Posting through the handler runs the send on the handler's thread after the current
        // callback returns, even when the thumbnail was delivered at once.
        val  msg = Message()
        msg.what = platform
        msg.obj = shareInfo
        handler.sendMessage(msg)
    }
}
