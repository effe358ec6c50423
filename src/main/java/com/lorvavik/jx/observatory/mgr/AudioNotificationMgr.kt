/*
 * Keeps one custom-layout notification in step with the audio player's current item. init
 * registers a play-state listener that re-posts the notification, and a receiver that turns the
 * notification's three broadcast actions into player calls. show fills the shared RemoteViews from
 * the current play data and posts it through send, and posts again if a cover image loads later.
 * cancel removes the notification and pauses playback. The RemoteViews, the pending intents and
 * the isShowing flag are shared by all these calls, and the buttons do nothing until init has
 * registered the receiver.
 */
package com.lorvavik.jx.observatory.mgr

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.libmiddle.common.OutsideLaunch
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.mgr.OkayAudioManager.PlayState

/**
 * 听力播放通知
 */
object AudioNotificationMgr {
    /**
     * These action strings are wrapped by the pending intents below and are also the filter
     * actions in init, so renaming one side alone makes taps get ignored.
     */
    private const val action_notify_play_pause = "audio.notification.click.play.pause"
    private const val action_notify_close = "audio.notification.click.close"
    private const val action_notify_content = "audio.notification.click.content"
    /**
     * All three use request code 0, but their actions differ, so the system keeps them as separate
     * pending intents; setPackage limits delivery to this app.
     */
    private val pendingIntentPlayPause = PendingIntent.getBroadcast(AppContext.getContext(), 0, Intent(action_notify_play_pause).setPackage(AppContext.getContext().packageName), PendingIntent.FLAG_IMMUTABLE)
    private val pendingIntentClose = PendingIntent.getBroadcast(AppContext.getContext(), 0, Intent(action_notify_close).setPackage(AppContext.getContext().packageName), PendingIntent.FLAG_IMMUTABLE)
    private val pendingIntentContent = PendingIntent.getBroadcast(AppContext.getContext(), 0, Intent(action_notify_content).setPackage(AppContext.getContext().packageName), PendingIntent.FLAG_IMMUTABLE)
    /**
     * The same RemoteViews is reused by every show call, so views set earlier, such as the cover
     * bitmap, stay in later notifications until they are overwritten.
     */
    private val remoteView: RemoteViews = RemoteViews(AppContext.getContext().packageName, R.layout.obser_audio_notification)
    private val notificationManager: NotificationManager = AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * A fixed id makes each notify replace the same notification, and lets cancel remove it.
     */
    private const val nid = 1000

    /**
     * Set by show once play data exists and cleared by cancel; it gates refreshes for non-playing
     * states and the late cover update.
     */
    private var isShowing: Boolean = false

    fun init() {
        // 状态监听
        OKAudioPlayMgr.registerPlayStateListener { _: String?, playState: PlayState, _: Boolean ->
            when (playState) {
                PlayState.Idle -> {
                    if (isShowing) {
                        show()
                    }
                }
                PlayState.Playing -> show()
                PlayState.Pause -> if (isShowing) {
                    show()
                }
                PlayState.Complete -> if (isShowing) {
                    show()
                }
                PlayState.Error -> if (isShowing) {
                    show()
                }
            }
        }
        // 广播监听
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts are ignored unless AppUtil reports the main application for this
                // context.
                if (!AppUtil.isMainApplication(context)) {
                    return
                }
                when (intent.action) {
                    action_notify_play_pause -> {
                        // If there is no current play data, the tap does nothing.
                        OKAudioPlayMgr.currentPlayData?.let {
                            OKAudioPlayMgr.onControlButtonClick(it)
                        }
                    }
                    action_notify_content -> {
                        OKAudioPlayMgr.currentPlayData?.let {
                            // runCatching absorbs the exception from a null talkId or talkTitle,
                            // or from a failed launch, so a bad item makes the tap a no-op.
                            kotlin.runCatching {
                                OutsideLaunch.launchFromAudioNotification(context, it.talkId!!, it.talkTitle!!)
                            }
                        }
                    }
                    action_notify_close -> {
                        OKAudioPlayMgr.clearance()
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(action_notify_play_pause)
            addAction(action_notify_content)
            addAction(action_notify_close)
        }
        // From Android 13 the export flag must be given; RECEIVER_NOT_EXPORTED keeps other apps
        // from sending these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContext.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            AppContext.getContext().registerReceiver(receiver, filter)
        }
    }

    fun show() {
        // With no current item, it returns before isShowing changes.
        val playData = OKAudioPlayMgr.currentPlayData ?: return
        isShowing = true
        val title = playData.talkTitle
        remoteView.setTextViewText(R.id.tv_title, title)
        val isPlaying = OKAudioPlayMgr.isPlaying()
        // The icon reflects the state at call time: the pause image while playing, otherwise the
        // play image.
        remoteView.setImageViewResource(R.id.widget_play, if (isPlaying) R.drawable.obser_notification_btn_pause else R.drawable.obser_notification_btn_play)
        remoteView.setOnClickPendingIntent(R.id.widget_play, pendingIntentPlayPause)
        remoteView.setOnClickPendingIntent(R.id.widget_close, pendingIntentClose)
        val talkId = playData.talkId
        if (playData.talkImg != null) {
            Glide.with(AppContext.getContext())
                .asBitmap()
                .load(playData.talkImg)
                .override(100, 100)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val playDataNew = OKAudioPlayMgr.currentPlayData
                        val newTalkId: Any = playDataNew?.talkId ?: ""

                        // Only apply the cover if the same talk is still playing and the notification is shown
                        if (talkId == newTalkId && isShowing) {
                            remoteView.setImageViewBitmap(R.id.iv_faceimg, resource)
                            send()
                        }
                    }
                })
        }
        // Posts at once without waiting for the image; until a new cover arrives, the previous
        // bitmap in the shared RemoteViews remains.
        send()
    }

    private fun send() {
        val notification: Notification
        // Below Android O there are no channels; from O the "obser_notification" channel id is
        // used, and setOnlyAlertOnce stops each refresh from alerting again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = NotificationCompat.Builder(AppContext.getContext())
                .setContent(remoteView)//设置通知样式
                .setSmallIcon(R.mipmap.logo)//设置小图标
                .setContentIntent(pendingIntentContent)
                .setWhen(System.currentTimeMillis())//设置通知时间(通常是创建时间，方便排序)
                .setShowWhen(false)
                .build()
            // FLAG_NO_CLEAR keeps clear-all from removing the notification, which leaves the close
            // button as the way to dismiss it.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        } else {
            notification = NotificationCompat.Builder(AppContext.getContext(), "obser_notification")
                .setContent(remoteView)//设置通知样式
                .setSmallIcon(R.mipmap.logo)//设置小图标
                .setContentIntent(pendingIntentContent)
                .setWhen(System.currentTimeMillis())//设置通知时间(通常是创建时间，方便排序)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .build()
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

        }
        notificationManager.notify(nid, notification)
    }

    fun cancel() {
        // This early return makes repeated calls harmless: pause runs only once for each shown
        // notification.
        if (!isShowing) {
            return
        }

        notificationManager.cancel(nid)
        isShowing = false
        OKAudioPlayMgr.pause()
    }

}
