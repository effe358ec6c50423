/*
 * Turns a JSON share request into a ShareBean and prefixes OkayUrls.baseHost to any URL that lacks
 * an http or https scheme. It then routes on shareType: types 1 and 2 go straight to the share
 * presenter, and any other type opens a board offering four platforms through ShareManager. A null
 * string does nothing.
 */
package com.lorvavik.phone.app.lib.common.share

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.share.ShareManager
import com.lorvavik.phone.common.share.entity.ShareBean
import com.lorvavik.phone.common.share.entity.ShareItemEntity
import com.lorvavik.phone.common.share.impl.SharePresenterHelper

object ShareUtil {
    fun showShareDialog(activity: Activity, str: String?) {
        str?.let {
            var shareBean=JSON.parseObject(str,ShareBean::class.java)
            if(shareBean.url!!.toLowerCase().indexOf("http://")!=0 && shareBean.url!!.toLowerCase().indexOf("https://")!=0){
                shareBean.url=OkayUrls.baseHost+shareBean.url
            }
            when(shareBean.shareType){
                1,2->{ // 1代表分享到微信好友, 2 代表分享到朋友圈
                    wxSendRequest(activity,shareBean.shareType, shareBean)
                }
                else->{
                    openShareBoard(activity, shareBean)
                }
            }
        }
    }

    /**
     * Builds the four entries in a fixed order with platform ids 1 to 4. Ids 1 and 2 are the same
     * values that showShareDialog sends directly, without the board.
     */
    private fun openShareBoard(activity: Activity, shareBean: ShareBean) {
        val list = ArrayList<ShareItemEntity>()
        val entity1 = ShareItemEntity()
        entity1.img = R.drawable.lib_common_icon_wx_friend
        entity1.name = "微信好友"
        entity1.platform = 1
        list.add(entity1)
        val entity2 = ShareItemEntity()
        entity2.img = R.drawable.lib_common_icon_wx_circle
        entity2.name = "朋友圈"
        entity2.platform = 2
        list.add(entity2)
        val entity3 = ShareItemEntity()
        entity3.img = R.drawable.lib_common_icon_qq_friend
        entity3.name = "QQ"
        entity3.platform = 3
        list.add(entity3)
        val entity4 = ShareItemEntity()
        entity4.img = R.drawable.lib_common_icon_qq_zone
        entity4.name = "QQ空间"
        entity4.platform = 4
        list.add(entity4)
        ShareManager.showShareBoard(activity, shareBean, list)
    }

    private fun wxSendRequest(activity: Activity,shareType:Int, bean: ShareBean) {
        // If getIntance() or its sharePresenter is null, the safe calls end here and no request is
        // sent or reported.
        SharePresenterHelper.getIntance()?.sharePresenter?.sendShareRequest(activity,shareType, bean)

    }

}
