/*
 * Looks up the process's Application on first read by calling ActivityThread's static
 * currentApplication through reflection; later reads reuse that value.
 */
package yzx.video.tiny.lateral

import android.annotation.SuppressLint
import android.app.Application

/**
 * 当前进程的 Application, 由 ActivityThread.currentApplication() 取得, 播放库无需初始化
 */
@get:SuppressLint("PrivateApi", "DiscouragedPrivateApi")
val application: Application by lazy {
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
