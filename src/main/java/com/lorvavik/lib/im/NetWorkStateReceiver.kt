/*
 * Reacts to connectivity-change broadcasts by comparing the state from
 * IMScene.getCurrentNetworkState with IMClient.isNetworkAvailable. Only a change is stored, and it
 * is then pushed as a NETWORK JSON message to every web view of every scene in IMClient.sceneMap.
 * If the network became available and IMClient.userMap has users, OfflineUserLoginRunnable is
 * posted to JSBridge.mainHandler to run 7 seconds later.
 */
package com.lorvavik.lib.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.json.JSONObject

/**
 * 网络状态发生改变的广播 接收者
 */
class NetWorkStateReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // Other broadcast actions, or a null intent, end here.
        if (ConnectivityManager.CONNECTIVITY_ACTION != intent?.action) {
            return
        }

        Log.i("NetWorkStateReceiver.onReceive 接收到网络状态发生改变的广播...")

        val isNetworkAvailable = IMScene.getCurrentNetworkState(context!!)

        if (isNetworkAvailable == IMClient.isNetworkAvailable) {
            Log.i("NetWorkStateReceiver.onReceive 收到的网络状态与记录的一致：" +
                    isNetworkAvailable + "，不通知前端")
            return
        }

        // The new state is stored before the empty-scene check, so later broadcasts compare
        // against it even when no web view was notified.
        IMClient.isNetworkAvailable = isNetworkAvailable

        if (IMClient.sceneMap.isEmpty()) {
            Log.i("NetWorkStateReceiver.onReceive 没有相关的 webView 被配置。不通知前端。")
            return
        }

        val infoObject = JSONObject()
        infoObject.put("code", 0)
        infoObject.put("msg", "success")
        infoObject.put("type", "NETWORK")

        val dataObject = JSONObject()
        dataObject.put("status", if (IMClient.isNetworkAvailable) 1 else 0)
        dataObject.put("category", "change")

        infoObject.put("data", dataObject)

        val jsonText = infoObject.toString()

        Log.i("NetWorkStateReceiver.onReceive 通知前端网络状态发生改变：$jsonText")

        for ((_, imScene) in IMClient.sceneMap) {
            for (webView in imScene.webViewList) {
                JSBridge.callJS(jsonText, webView)
            }
        }

        if (IMClient.isNetworkAvailable
            && !IMClient.userMap.isEmpty()
        ) {
            JSBridge.mainHandler.postDelayed(OfflineUserLoginRunnable, 7000L)
        }
    }
}
