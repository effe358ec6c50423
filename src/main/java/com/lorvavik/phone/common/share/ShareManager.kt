/*
 * Shows a bottom share board and sends each tapped item to the presenter or model held by
 * SharePresenterHelper. initShare has to run first so that a presenter exists; without one, the
 * null-safe calls let taps send nothing. Results from the QQ flow come back through
 * handleQQonActivityResult to the same model.
 */
package com.lorvavik.phone.common.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.lorvavik.phone.common.share.entity.ShareBean
import com.lorvavik.phone.common.share.entity.ShareItemEntity
import com.lorvavik.phone.common.share.impl.SharePresenterHelper
import com.lorvavik.phone.common.share.init.CommonShareInit
import com.lorvavik.phone.common.share.popupwindow.OKPopupWindow
import com.lorvavik.phone.common.share.widget.ShareBoardView
import java.lang.ref.WeakReference

object ShareManager {

    val TAG: String = "ShareManager"


    /**
     * Reassigned on every showShareBoard call, so only the latest popup can be dismissed through
     * this field.
     */
    @SuppressLint("StaticFieldLeak")
    private var sharePopupWindow: OKPopupWindow.BaseBottomPopupWindow? = null

    /**
     * - 公共模块初始化能力
     */
    fun initShare(actvity: ShareContact.IShareView?) {
        SharePresenterHelper.getIntance()?.createSharePresenter(actvity)
    }

    /**
     * 展示分享框
     */
    fun showShareBoard(
        actvity: Activity?,
        shareBean: ShareBean?,
        list: List<ShareItemEntity>
    ) {
        // With no activity there is nothing to host the popup, so nothing is shown.
        if (actvity == null) {
            return
        }
        // The popup gets the activity only through a WeakReference. The lambda receives the
        // content view, fills its ShareBoardView with the items, and wires up the item and cancel
        // clicks.
        sharePopupWindow = OKPopupWindow.BaseBottomPopupWindow(
            WeakReference(actvity),
            R.layout.common_share_layout_share_bottom_popupwindow,
            { contentView: View ->
                val shareBoardView =
                    contentView.findViewById<ShareBoardView>(R.id.shareBoardView)!!
                shareBoardView.setData(list)
                shareBoardView.initOnClick({
                    Log.d(TAG, "点击了item ${it?.name}")
                    // Platforms 1, 2 and 5 go through the presenter's sendShareRequest. Platforms
                    // 3 and 4 skip the presenter and call the model's sendQQReq directly, so an
                    // item with platform 4 becomes sendQQReq(actvity, 4, shareBean). Any other
                    // value sends nothing.
                    when (it?.platform) {
                        1, 2 -> {
                            SharePresenterHelper.getIntance()?.sharePresenter?.sendShareRequest(
                                actvity,
                                it.platform,
                                shareBean
                            )
                        }
                        3, 4 -> {
                            SharePresenterHelper.getIntance()?.sharePresenter?.model?.sendQQReq(
                                actvity,
                                it.platform,
                                shareBean
                            )
                        }
                        5 -> {
                            SharePresenterHelper.getIntance()?.sharePresenter?.sendShareRequest(
                                actvity,
                                it.platform,
                                shareBean
                            )
                        }
                    }
                    // This runs after the routing, so the item's own callback fires even for
                    // unmatched platforms.
                    it?.onItemClick?.invoke(it.platform)
                }) {
                    sharePopupWindow?.dismiss()
                    Log.d(TAG, "点击了取消按钮")
                }
            })
        sharePopupWindow?.show()
    }

    /**
     * Returns null when CommonShareInit has no param provider; otherwise it asks that Provider for
     * the icon on each call.
     */
    fun getAppIcon(): Int? {
        return CommonShareInit.paramProvider?.shareAppIconProvider?.get()
    }

    /**
     * QQ 在使用时，需要调用 activity 的 onactivity result 方法，所以放在这里统一处理吧
     */
    fun handleQQonActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Skipped when no presenter or model exists, so the result is dropped.
        SharePresenterHelper.getIntance()?.sharePresenter?.model?.handleQQonActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
    }

    fun createShareBean(shareBean: ShareBean?): ShareBean? {

        return shareBean

    }
}
