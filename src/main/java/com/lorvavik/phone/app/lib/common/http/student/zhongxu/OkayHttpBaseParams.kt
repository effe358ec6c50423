/*
 * Builds a JSON object of app and device fields that is sent as common request parameters. Each
 * new instance fills itself in its init block. The device IDs udid, mac and imei are looked up
 * once and cached in companion fields shared by all instances. Screen size is read when the
 * companion loads. Optional fields are put only when they are non-blank and don't match a
 * placeholder pattern.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo
import com.lorvavik.phone.app.lib.common.utils.Device
import org.json.JSONObject

@SuppressLint("HardwareIds")
class OkayHttpBaseParams: JSONObject() {

    companion object{
        private var imei:String? = null
        private var mac:String? =null
        private var udid:String? = null
        /**
         * Read from the system resources once, so every instance sends the size seen at class
         * load.
         */
        private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        private val screenHeight = Resources.getSystem().displayMetrics.heightPixels
    }

    init {
        try {
            val isModelBlank = Build.MODEL.isNullOrBlank()
            put("os", "Android")
            // vc is sent as a string; vn carries the version name.
            put("vc", Device.getVersionCode().toString())
            put("vn", Device.getVersionName())
            put("vs", DeviceInfo.getDeviceVersionName())
            put("sw", screenWidth)
            put("sh", screenHeight)
            put("channel", DeviceInfo.getChannel())
            put("contype", DeviceInfo.getNetType())
            val ua = if (!isModelBlank) Build.MODEL else ""
            if (ua.isNotBlank()) {
                put("ua", ua)
            }
            // A null SERIAL becomes empty, so the blank check below leaves it out.
            val serial = if (Build.SERIAL == null) "" else Build.SERIAL
            if (serial.isNotBlank() && !serial.contains("unknown")) {
                put("serial", serial)
            }
            if (udid == null) {
                // A null lookup is cached as an empty string, so later instances don't retry it
                // and just omit udid.
                udid = DeviceInfo.getDeviceID() ?: ""
            }
            if (udid!!.isNotBlank()) {
                put("udid", udid)
            }
            if (mac == null) {
                mac = DeviceInfo.getLocalMacAddress() ?: ""
            }
            // A MAC that contains 00:00:00:00 is treated as a placeholder and not sent.
            if (mac!!.isNotEmpty() && !mac!!.contains("00:00:00:00")) {
                put("mac", mac)
            }
            if (imei == null) {
                imei = DeviceInfo.getIMEI() ?: ""
            }
            // An IMEI that contains isFake is left out; a null lookup was cached as empty, so it
            // is skipped the same way.
            if (imei!!.isNotBlank() && !imei!!.contains("isFake")) {
                put("imei", imei)
            }
        } catch (e: Throwable) {
            // 参数收集失败时忽略，保留已写入的部分
        }
    }
}
