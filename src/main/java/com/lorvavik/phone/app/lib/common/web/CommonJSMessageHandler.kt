/*
 * Base handler that maps known JS message IDs to native actions, leaving closing the page and
 * updating the title to subclasses through finishWeb and updateTitle. It returns true for each
 * recognised ID so JSMessageReceiver stops offering the message to other handlers, and false
 * otherwise so older handlers can try. Region selection opens a popup over the last recorded
 * activity and sends the chosen code back to the page.
 */
package com.lorvavik.phone.app.lib.common.web

import android.widget.FrameLayout
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.utils.region.RegionPopwindowUtil
import com.lorvavik.phone.app.lib.common.utils.region.SelectRegionCallback
import com.lorvavik.phone.common.utils.AppPageRecord
import java.lang.ref.WeakReference

/**
 * web 返回公共事件
 *
 */
abstract class CommonJSMessageHandler : JSMessageReceiver.Handler {

    override fun handleMessage(
        webViewHandler: WebViewHandler,
        msgID: Int?,
        str1: String?,
        str2: String?
    ): Boolean {
        // Starts true so every listed case counts as handled, including share, whose handler does
        // nothing.
        var handled = true

        when (msgID) {
            // token过期
            1001 -> {
                AccountBridge.tokenInvalid(null)
            }
            // 返回
            1007 -> {
                webViewHandler.handleBack()
            }
            // 关闭当前的web
            4003 -> {
                finishWeb()
            }
            // 更新web title
            4004 -> {
                updateTitle(str1)
            }
            // 分享
            1005 -> {
                // Within this branch msgID equals 1005, so the !! cannot throw.
                handleShare(webViewHandler, msgID!!, str1)
            }
            // Area Select
            4005 -> {
                handleAreaSelect(webViewHandler,str1,str2)
            }
            else -> {
                handled = false
            }
        }

        return handled
    }

    abstract fun finishWeb()

    abstract fun updateTitle(title : String?)

    private fun handleShare(webViewHandler: WebViewHandler, msgID: Int, str1: String?) {
        //分享
    }


    private fun handleAreaSelect(
        webViewHandler: WebViewHandler,
        str1: String?,
        str2: String?
    ) {
        // Failures, such as a decor view that is not a FrameLayout, are swallowed. With no
        // recorded activity the method returns without showing anything.
        runCatching {
            val activity  = AppPageRecord.lastActivity?:return
            val viewContent: FrameLayout = activity.window?.decorView as FrameLayout

            RegionPopwindowUtil.getInstance().initJsonData(
                WeakReference(activity),
                viewContent, str1.toString(),
                object : SelectRegionCallback {
                    override fun selectOk(regionCode: String, regionArea: String?) {
                        // The chosen region code is passed to the page's getIosUserInfo function
                        // before the popup is dismissed.
                        webViewHandler.exeJS("getIosUserInfo", regionCode)
                        RegionPopwindowUtil.getInstance().disMissWindow()
                    }

                    override fun selectCancle() {}
                })
        }
    }
}
