/*
 * JSON object that fills itself, on construction, with device and app facts: version fields,
 * model, screen size, serial, channel, device IDs, MAC address and network type. The values come
 * from DeviceInfo, which HttpConfigure.init initializes.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

import android.os.Build;

import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsonObject extends JSONObject {

    public CommonJsonObject() {
        try {
            this.put("vs", DeviceInfo.getDeviceVersionName());
            this.put("vc", DeviceInfo.getVersionCode());
            this.put("vn", DeviceInfo.getVersionName());
            // Both a null model and an empty model become "", so the key is always present.
            this.put("ua", (Build.MODEL == null || Build.MODEL.length() == 0?"":Build.MODEL));
            this.put("os", "Android");
            this.put("sw", DeviceInfo.getWidthPixels());
            this.put("sh", DeviceInfo.getHeightPixels());
            this.put("serial", (Build.SERIAL == null ? "" : Build.SERIAL));
            this.put("channel", DeviceInfo.getChannel());
            this.put("udid", DeviceInfo.getDeviceID());
            this.put("imei", DeviceInfo.getIMEI());
            this.put("mac", DeviceInfo.getLocalMacAddress());
            this.put("contype", DeviceInfo.getNetType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
