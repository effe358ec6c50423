/*
 * Shows one download-progress notification for an app update. It reuses a single builder and a
 * fixed notification ID, so each call replaces the one shown before. The constructor creates a
 * low-importance channel on Android 8.0 and above and sets the icon and the first title. start
 * posts the notification, update sets the percentage, and finish, cancel and paused change the
 * title and the progress. Builder state carries over between calls, so a title set by paused stays
 * until another method replaces it.
 */
package com.lorvavik.phone.common.module.update.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.module.update.R

class UpdateApkNotificationManager(val context: Context = applicationGlobal) {
    /**
     * Every notify and cancel call uses this ID, so only one update notification is shown at a
     * time.
     */
    private val notifyId = 3//当前应用，通知的ID标识

    var notificationManager: NotificationManager
    var builder: NotificationCompat.Builder

    companion object {
        //创建模式：安全的同步的
        val INSTANCE: UpdateApkNotificationManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        { UpdateApkNotificationManager() }

        //通知渠道的ID标识
        const val channelID_versionUpadate = "versionUpdate"
    }

    init { //初始化
        //获取当前应用的名称
        val title = context.packageManager.getApplicationLabel(context.applicationInfo)
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 针对8.0及以上的适配
            val mChannel = NotificationChannel(
                channelID_versionUpadate, "版本更新",
                NotificationManager.IMPORTANCE_LOW //低重要性
            )
            notificationManager.createNotificationChannel(mChannel)
            NotificationCompat.Builder(context, channelID_versionUpadate)
        } else {
            NotificationCompat.Builder(context)
        }

        //设置一般的Notification
        builder.setSmallIcon(R.mipmap.logo)
            .setContentTitle("下载中...")
            .setAutoCancel(false)//点击后不自动清除
    }

    /**
     * 更新通知
     * 启动通知
     */
    fun start() {
        notificationManager.notify(notifyId, builder.build())
    }

    /**
     * 下载中
     */
    fun update(current: Long, total: Long) {
        // This scales progress to 0–100, so 512 of 2048 bytes gives 51200 / 2048 = 25. The total
        // must not be zero, because Long division by zero throws ArithmeticException.
        val p = current * 100 / total
        builder.setProgress(100, p.toInt(), false)
        notificationManager.notify(notifyId, builder.build())
    }

    /**
     * 下载完成
     * 完成通知
     */
    fun finish() {
        builder.setProgress(100, 100, false)
        builder.setContentTitle("下载完成")
        builder.setAutoCancel(true)
        notificationManager.notify(notifyId, builder.build())
        // Posting and then cancelling right away removes the notification just after the completed
        // state is shown.
        notificationManager.cancel(notifyId)
    }

    /**
     * 下载失败
     */
    fun cancel() {
        builder.setProgress(100, 100, false)
        builder.setContentTitle("下载失败")
        builder.setAutoCancel(true)
        notificationManager.notify(notifyId, builder.build())
    }

    /**
     * 暂停通知
     */
    fun paused() {
        builder.setContentTitle("暂停下载")
        notificationManager.notify(notifyId, builder.build())
    }


}
