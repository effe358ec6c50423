/*
 * Defines the view, presenter and model contract for sharing. The view takes share requests and
 * shows or hides loading, and the presenter holds the view and a model. requestThumbImg reports a
 * ShareInfo to its listener, and the WeiBo and WeChat senders take that ShareInfo, while sendQQReq
 * takes the raw ShareBean.
 */
package com.lorvavik.phone.common.share

import android.app.Activity
import android.content.Intent
import com.lorvavik.phone.common.share.entity.ShareBean
import com.lorvavik.phone.common.share.entity.ShareInfo
import com.lorvavik.phone.common.share.listener.ShareModelListener

interface ShareContact {
    /**
     * View
     */
    interface IShareView {
        /**
         * 处理请求
         * platform 分享到的平台
         * shareBean 要分享的对象内容
         */
        fun handleRequest(platform: Int?, shareBean: ShareBean?)
        fun showLoading()
        fun hideLoading()
    }

    /**
     * 持有 View 及数据
     */
    abstract class ISharePresenter(open var view: IShareView?) {
        /**
         * Null until it is set. ShareManager reaches the model through the presenter to call
         * sendQQReq and handleQQonActivityResult directly.
         */
        open var model: IShareModel? = null
        abstract fun sendShareRequest(activity: Activity, platform: Int?, shareBean: ShareBean?)
    }

    /**
     * 用于处理 Presenter 分配的工作
     */
    interface IShareModel {
        /**
         * 对组装好的对象进行包装，最终分享到指定的平台
         */
        fun sendSinaWeiBoReq(activity: Activity?, platform: Int, shareInfo: ShareInfo?)
        fun sendWeChatReq(platform: Int, shareInfo: ShareInfo?)
        fun sendQQReq(activity: Activity?, platform: Int, shareBean: ShareBean?)
        /**
         * Receives the hosting activity's onActivityResult values, which ShareManager forwards
         * here.
         */
        fun handleQQonActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?)

        /**
         * 对图片进行处理并组装最终的 sharebean 对象
         */
        fun requestThumbImg(activity: Activity?, shareBean: ShareBean?, listener: ShareModelListener<ShareInfo>?)
        fun cretePlayBillReq(platform: Int, shareBean: ShareBean?)
    }
}
