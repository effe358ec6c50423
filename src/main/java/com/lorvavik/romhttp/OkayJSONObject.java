/*
 * Builds a JSON snapshot of device and app facts when it is constructed. The OS release, build
 * display string, model and serial are always added. The app version code, a hashed device id,
 * screen size, Wi-Fi MAC, IMEI and a network-type code are added only when a Context is given.
 * Each private helper reads one value from the Context's services and runs only from the
 * constructor, so later changes on the device are not reflected. getUdid joins getIMEI and
 * getAndroidId and hashes the result through toMd5 and toHexString.
 */
package com.lorvavik.romhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class OkayJSONObject extends JSONObject {

    /**
     * Kept only so the helper methods can reach system services and resources; every helper except
     * getNetType dereferences it without a null check.
     */
    private Context mContext;

    public OkayJSONObject(Context context) {
        mContext = context;
        // putOpt skips a null value, so a missing serial, MAC or IMEI leaves its key out, while
        // put is used for the display and model strings. A JSONException is printed and stops
        // filling, keeping the keys added so far.
        try {
            //操作系统版本号
            this.putOpt("vs", Build.VERSION.RELEASE);
            //操作系统版本详细信息
            this.put("ua", Build.DISPLAY);
            //操作系统型号
            this.put("os", Build.MODEL);
            //设备序列号
            this.putOpt("serial", Build.SERIAL);
            // Without a Context only the four Build-derived keys are present.
            if (null != context) {
                //app version code
                this.putOpt("vc", getVersionCode());
                //设备标识码
                this.putOpt("udid", getUdid());
                //屏幕宽
                this.putOpt("sw", getWidthPixels());
                //屏幕高
                this.putOpt("sh", getHeightPixels());
                //mac
                this.putOpt("mac", getLocalMacAddress());
                //imei
                this.putOpt("imei", getIMEI());
                //网络类型
                this.putOpt("Content-Type", getNetType());
            } else {
                OkLog.e("Context is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uppercase hex MD5 of "com.lorvavik" + IMEI + Android ID; without the phone permission the IMEI
     * part is empty, so only the Android ID varies it.
     */
    private String getUdid() {
        return toMd5(("com.lorvavik" + getIMEI() + getAndroidId()).getBytes(), true);
    }

    private String getIMEI() {
        String deviceId;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager pm = mContext.getPackageManager();
        // The IMEI is read only when READ_PHONE_STATE is granted. Otherwise the empty string keeps
        // getUdid's concatenation free of null, and putOpt still stores an empty imei value.
        if (pm.checkPermission("android.permission.READ_PHONE_STATE", mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "";
        }
        return deviceId;
    }

    private String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // A null MAC from WifiInfo makes putOpt leave the mac key out.
        return info.getMacAddress();
    }

    private String getWidthPixels() {
        // Sizes come from the resources' display metrics and are stored as strings, e.g. "1080"
        // rather than the number 1080.
        return String.valueOf(mContext.getResources().getDisplayMetrics().widthPixels);
    }

    private String getHeightPixels() {
        return String.valueOf(mContext.getResources().getDisplayMetrics().heightPixels);
    }

    private int getVersionCode() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to 0 when the package lookup fails, so vc is then 0 rather than missing.
        return 0;
    }

    /**
     * 获取网络类型,根据不同的网络类型返回不同的参数
     *
     * @return 1:其他,2:移动网络,3:Wifi
     */
    private int getNetType() {
        // Starts at 1, so a null context, no active network, or an active type other than mobile
        // or Wi-Fi all report 1.
        int netType = 1;
        if (mContext == null) {
            return netType;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // 移动网络不区分 APN,统一返回 2
            netType = 2;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 3;
        }
        return netType;
    }


    private String toMd5(byte[] bytes, boolean isupper) {
        String ret = "";
        try {
            // If MD5 is unavailable the exception is swallowed and the empty string is returned,
            // which putOpt would still store as udid.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            ret = toHexString(md.digest(), "", isupper);
        } catch (NoSuchAlgorithmException e) {
        }
        return ret;
    }

    private String toHexString(byte[] b, String separator, boolean isupper) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes 255 and prints
            // as ff, or FF when upper. Single digits are zero-padded, so byte 10 gives 0A. Every
            // byte therefore takes two characters, and a 16-byte MD5 digest gives 32.
            String s = Integer.toHexString(aB & 0xFF);
            if (isupper) {
                s = s.toUpperCase();
            }
            sb.append(s.length() == 1 ? "0" + s : s).append(separator);
        }
        return sb.toString();
    }
}
