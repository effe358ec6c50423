/*
 * Handles the outcome of the recording permission request. On grant it starts the scene's audio
 * recorder and sends a RECORD success reply with the scene's recordCallBackID. On refusal it
 * writes an error code and message into the caller-supplied resultObject and sends that instead.
 * Both paths answer the page through bridge.callJS.
 */
package com.lorvavik.lib.im

import android.content.Context
import android.os.Handler
import android.os.Looper

import org.json.JSONObject

class JSBridgeStartRecordAudioInlinedApplyLambda1(
    private val bridge: JSBridge,
    private val context: Context,
    private val resultObject: JSONObject
) : IPermissionGrantedResult {
    override fun onGranted() {
        // Both the recorder start and the reply are posted to the main looper, so they run on the
        // UI thread.
        Handler(Looper.getMainLooper()).post {
            //开始录制
            bridge.scene?.audioRecorder?.start(WebClientUtil.getFilePath(context), WebClientUtil.getFileName())

            Log.i("target>23 给予权限后,开始录制-->" + System.currentTimeMillis())
            val jsObject = JSONObject()
            jsObject.put("type", "RECORD")
            jsObject.put("callbackId", bridge.scene?.recordCallBackID)
            jsObject.put("code", 0)
            jsObject.put("msg", "success")
            Log.i("audioRecorder,开始录制 ,callJs->$jsObject")
            bridge.callJS(jsObject.toString())
        }
    }

    override fun onRefused() {
        Log.i("target>23 , 没有给权限")
        resultObject.put("code", 2003)
        resultObject.put("msg", "没有录音权限")
        val callja = resultObject.toString()
        Log.e("callJs-->" + callja + " error checkpremession")
        bridge.callJS(callja)

    }
}
