/*
 * Builds the incoming-call banner view: it inflates a layout, shows a fixed default tip, and
 * asynchronously fills in the caller's name and avatar through TUICore's user info fetcher. Click
 * handling is split between the card container and the accept and reject icons, which callers wire
 * up through the setters. Results of the fetch are applied only while the shared Status float
 * window flag is still set, so a banner dismissed meanwhile is left untouched.
 */
package com.lorvavik.phone.tui.trtccalling.ui.floatwindow.notification

import android.content.Context
import android.view.View
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.phone.tui.trtccalling.R
import com.lorvavik.phone.tui.trtccalling.model.util.ImageLoader
import com.lorvavik.phone.tui.trtccalling.ui.base.Status
import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUICore
import com.lorvavik.phone.tuicore.TUIException
import com.lorvavik.phone.tuicore.TUIRoomInfo
import com.lorvavik.phone.tuicore.TUIUserInfo

internal class NotificationFloatInviteCallView(
    context: Context,
    private val businessInfo: TUIBusinessInfo,
    private val roomInfo: TUIRoomInfo
) : FrameLayout(context, null) {
    private val container: View
    private val ivAvatar: ImageView
    private val tvName: TextView
    private val tvTip: TextView
    private val ivAccept: ImageView
    private val ivReject: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.trtccalling_notification_float_view, this)
        ivAvatar = findViewById(R.id.iv_avatar)!!
        tvName = findViewById(R.id.tv_name)!!
        tvTip = findViewById(R.id.tv_tip)!!
        ivAccept = findViewById(R.id.iv_accept)!!
        ivReject = findViewById(R.id.iv_reject)!!
        container = findViewById(R.id.container)!!
        // Runs after all views are bound, since initData writes to tvTip, tvName and ivAvatar.
        initData()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling clears all three listeners; enabling again does not restore them, so callers
        // must set them anew.
        if (!enabled) {
            container.setOnClickListener(null)
            ivAccept.setOnClickListener(null)
            ivReject.setOnClickListener(null)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Routes the whole-card click to the inner container rather than to this FrameLayout
        // itself.
        container.setOnClickListener(l)
    }

    fun setOnAcceptClickListener(l: OnClickListener?) {
        ivAccept.setOnClickListener(l)
    }

    fun setOnRejectClickListener(l: OnClickListener?) {
        ivReject.setOnClickListener(l)
    }

    fun updateTip(str: CharSequence) {
        tvTip.text = str
    }

    private fun initData() {
        updateTip("您有一条语音通话邀请")
        TUICore.userInfoFetcher.fetchUserInfo(businessInfo, roomInfo.userId, object : TUICallback<TUIUserInfo> {
            override fun onSuccess(data: TUIUserInfo) {
                // The fetch can finish after the banner was dismissed; views are not updated in
                // that case.
                if (!Status.mIsShowNotificationFloatWindow) return
                tvName.text = data.displayName
                ImageLoader.loadImage(context, ivAvatar, data.avatarUrl, R.drawable.trtccalling_ic_avatar)
            }

            override fun onFailed(error: TUIException) {
                if (!Status.mIsShowNotificationFloatWindow) return
            }
        })
    }
}
