/*
 * Carries out share requests for the presenter by fetching a thumbnail bitmap and then sending the
 * title, description, link and image to the QQ, WeChat or Weibo SDKs. The model object exposes
 * these steps. Each send method first stores its platform code in currentPlatform.
 * handleQQonActivityResult later reads that code to decide whether to forward an activity result
 * to the UMeng and Tencent handlers. Thumbnail loading reports its start and end to a
 * ShareModelListener and falls back to bundled images when no URL is given or the download fails.
 * One shared helper comes from getInstance.
 */
package com.lorvavik.phone.common.share.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvavik.phone.common.share.BaseUiListener
import com.lorvavik.phone.common.share.R
import com.lorvavik.phone.common.share.ShareContact
import com.lorvavik.phone.common.share.core.CommonShareQQApi
import com.lorvavik.phone.common.share.core.CommonShareWXApi
import com.lorvavik.phone.common.share.entity.ShareBean
import com.lorvavik.phone.common.share.entity.ShareInfo
import com.lorvavik.phone.common.share.init.CommonShareInit
import com.lorvavik.phone.common.share.listener.ShareModelListener
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.socialize.UMShareAPI

class ShareModleHelper{
    val TAG: String = ShareModleHelper::class.java.simpleName
    companion object {
        private var instance: ShareModleHelper? = null
        fun getInstance(): ShareModleHelper? {
            if (instance == null) {
                instance = ShareModleHelper()
            }
            return instance
        }
    }
    /**
     * Built once on first access. Every method delegates to this helper's private functions or to
     * the shared SDK singletons, and all of them share currentPlatform and shareQQCommonListener.
     */
    val model: ShareContact.IShareModel by lazy {
        object : ShareContact.IShareModel {
            override fun requestThumbImg(context: Activity?, shareBean: ShareBean?, listener: ShareModelListener<ShareInfo>?) {
                handleRequestThumbImg(context, shareBean, listener)
            }

            override fun sendQQReq(activity: Activity?, platform: Int, shareBean: ShareBean?) {
                // Recorded so that handleQQonActivityResult can decide later whether to forward
                // the activity result.
                currentPlatform = platform
                CommonShareQQApi.getInstance().share(activity, platform, shareBean?.title, shareBean?.describe, shareBean?.url, shareBean?.imgurl, shareQQCommonListener)
            }
            override fun sendWeChatReq(platform: Int, shareInfo: ShareInfo?) {
                currentPlatform = platform
                // The thumbnail comes from ShareInfo, so requestThumbImg must have finished before
                // this call; any null field is passed on as null.
                CommonShareWXApi.getInstance().share(platform, shareInfo?.shareBean?.url, shareInfo?.shareBean?.title, shareInfo?.shareBean?.describe, shareInfo?.thumbBitmap)
            }

            override fun sendSinaWeiBoReq(activity: Activity?, platform: Int, shareBean: ShareInfo?) {
                currentPlatform = platform
                packageWeiboReq(activity, shareBean)
            }

            /**
             * Only records the platform; no request is sent from here.
             */
            override fun cretePlayBillReq(platform: Int, shareBean: ShareBean?) {
                currentPlatform = platform
            }

            override fun handleQQonActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
               // Results are forwarded only when the last recorded platform is 3 or 4. For any
               // other code, including the initial 0, this call does nothing.
               if (currentPlatform == 3 || currentPlatform == 4) {
                   UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
                   // Uses the same listener as sendQQReq, so a completed share ends in that
                   // listener's onComplete.
                   Tencent.onActivityResultData(requestCode, resultCode, data, shareQQCommonListener)
               }
            }
        }
    }

    /**
     * Last platform code passed to a send method; it stays 0 until one is called.
     */
    var currentPlatform = 0
    /**
     * Created lazily and shared by QQ sharing and result forwarding. Only completion has an
     * effect: it shows a short toast through the context held by CommonShareInit and writes a log
     * line. Warnings, cancels and errors are ignored.
     */
    private val shareQQCommonListener by lazy {
        object: BaseUiListener {
            override fun onWarning(code: Int) {

            }

            override fun onComplete(value: Any?) {
                Toast.makeText(CommonShareInit.context, "分享成功", Toast.LENGTH_SHORT).show()
                Log.d(TAG, "分享成功")
            }
            override fun onCancel() {

            }
            override fun onError(error: UiError?) {

            }
        }
    }

    /**
     * Does nothing when shareInfo is null. The text is the title and the URL on two lines, with
     * the shared indentation removed by trimIndent.
     */
    private fun packageWeiboReq(activity: Activity?,shareInfo: ShareInfo?) {
        shareInfo?.let {
            var textObject : TextObject = TextObject()
            textObject.text = """
            ${shareInfo.shareBean.title}
            ${shareInfo.shareBean.url}
            """.trimIndent()


            var imageObject : ImageObject = ImageObject()
            val bmp: Bitmap? = shareInfo?.thumbBitmap
            if (bmp != null) {
                // Scales to exactly 150x150 without filtering, so a 600x400 thumbnail becomes
                // 150x150 and its aspect ratio is not kept.
                imageObject.setImageData(Bitmap.createScaledBitmap(bmp, 150, 150, false))
            }

            val weiboMultiMessage = WeiboMultiMessage()
            weiboMultiMessage.textObject = textObject
            // The image is attached only when a thumbnail exists, so the message is text only
            // otherwise.
            if (bmp != null) {
                weiboMultiMessage.imageObject = imageObject
            }
            // 初始化微博的分享适配器
            val mWbAPI = WBAPIFactory.createWBAPI(activity)
            // Creates a fresh Weibo API object from the activity on every call instead of using
            // the one held by CommonShareWeiBoApi.
            mWbAPI.shareMessage(activity, weiboMultiMessage, false)
        }
    }

    /**
     * With no listener nothing happens, since every result is delivered only through it. An empty
     * or null imgurl skips the network and ends at once with the bundled share_img. Otherwise
     * Glide loads the URL as a bitmap and ends with the downloaded bitmap, or with the bundled
     * logo if the load fails.
     */
    private fun handleRequestThumbImg(context: Context?, shareBean: ShareBean?, listener: ShareModelListener<ShareInfo>?) {
        val urlStr: String? = shareBean?.imgurl
        if (urlStr == null || urlStr.length <= 0) {
            if (listener != null) {
                listener?.onRequestStart()
                // Both branches need a non-null context; a null context throws here or at the
                // Glide call.
                val bitMap = BitmapFactory.decodeResource(context!!.resources, R.mipmap.share_img)
                listener?.onRequestEnd(ShareInfo(shareBean, bitMap))
            }
            return
        }
        if (listener != null) {
            listener?.onRequestStart()
            Glide.with(context!!)
                    .asBitmap()
                    .load(urlStr)
                    .into(object: SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // In either Glide branch, onRequestStart has already been called
                            // before onRequestEnd.
                            listener?.onRequestEnd(ShareInfo(shareBean, BitmapFactory.decodeResource(context.resources, R.mipmap.logo)))
                        }
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            listener?.onRequestEnd(ShareInfo(shareBean, resource))
                        }
                    })
        }
    }
}
