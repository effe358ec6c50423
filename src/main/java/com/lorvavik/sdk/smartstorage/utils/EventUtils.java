/*
 * Records upload outcomes in a local database through DbHelper and, once enough rows exist, sends
 * them to a log-report endpoint as per-user summaries. Callers store each result with saveToDb,
 * check isReport, then call uploadEvent. uploadEvent groups the rows by user and file size, builds
 * ReportBean objects, signs the JSON with an MD5 hex digest and posts it. Rows are deleted only
 * after the server answers with ecode 0, so a failed send is retried with the next batch. Device
 * details come from Build and from WifiManager through UploadProvider.context, which must be set.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvavik.romhttp.OkayCallback;
import com.lorvavik.romhttp.OkayHttpHead;
import com.lorvavik.romhttp.OkayRetrofit;
import com.lorvavik.sdk.smartstorage.db.DbHelper;
import com.lorvavik.sdk.smartstorage.model.EventBean;
import com.lorvavik.sdk.smartstorage.model.ReportBean;
import com.lorvavik.sdk.smartstorage.model.ReportBean.AppInfoBean;
import com.lorvavik.sdk.smartstorage.model.ReportBean.DateInfoBean;
import com.lorvavik.sdk.smartstorage.model.ReportBean.DeviceInfoBean;
import com.lorvavik.sdk.smartstorage.model.ReportBean.ResourceInfo;
import com.lorvavik.sdk.smartstorage.model.ReportBean.UserInfoBean;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe
 */

public class EventUtils {
    private static final String TAG = EventUtils.class.getSimpleName();

    /**
     * Logs the current size of the file at path, then stores the path, result code, time and uName
     * as one row.
     */
    public static void saveToDb(String path, int result, long time, String uName) {
        LogUtils.d(TAG, "file size = " + new File(path).length());
        DbHelper.getInstance().save(path, result, time, uName);
    }

    public static boolean isReport() {
        // Ten or more stored rows means the batch is ready for uploadEvent.
        int count = DbHelper.getInstance().queryCount();
        //数据库中存在10条数据的时候上传数据
        return count >= 10;
    }

    public static void uploadEvent(Map<String, String> baseInfoMap) {
        String pkgName = UploadProvider.context.getPackageName();
        LogUtils.d(TAG, "pkgName = " + pkgName);
        JSONObject jsonObject = new JSONObject();
        // An empty table returns early, before any network call.
        List<EventBean> list = DbHelper.getInstance().queryAll();
        LogUtils.d(TAG, "list = " + list.size());
        if (list.isEmpty()) {
            return;
        }
        try {
//            根据文件大小进行分组 大于20M 文件单独上传数据, 否则按上传的用户分组
            Map<String, Integer> mapMinor = new HashMap<>();
            Map<String, List<ReportBean.ResourceItem>> mapSeries = new HashMap<>();
            for (EventBean bean : list) {
                String path = bean.getPath();
                // Size is read from the file as it is now, so a file deleted since its upload has
                // length 0 and counts as small.
                long size = new File(path).length();
                // Files over 20 MiB are listed one by one under their uName, with name, type,
                // size, bucket, package, time and result. Smaller files only add 1 to that user's
                // count. For a user with 3 small files and 1 big one, mapMinor holds 3 and
                // mapSeries holds a one-item list.
                if (isBigFile(size)) {
                    ReportBean.ResourceItem resourceItem = new ReportBean.ResourceItem();
                    resourceItem.setResource_name(bean.getPath());
                    resourceItem.setResource_type(AppUtils.getExtensionName(bean.getPath()));
                    resourceItem.setResource_size(new File(bean.getPath()).length());
                    resourceItem.setResource_path(bean.getBucket());
                    resourceItem.setResource_from(pkgName);
                    resourceItem.setUpload_time(bean.getTime());
                    resourceItem.setUpload_result(bean.getResult());
                    List<ReportBean.ResourceItem> resourceItems = mapSeries.get(bean.getuName());
                    if (resourceItems == null) {
                        resourceItems = new ArrayList<>();
                    }
                    resourceItems.add(resourceItem);
                    mapSeries.put(bean.getuName(), resourceItems);
                } else {
                    String key = bean.getuName();
                    if (mapMinor.containsKey(key)) {
                        mapMinor.put(key, mapMinor.get(key) + 1);
                    } else {
                        mapMinor.put(key, 1);
                    }
                }
            }
            List<ReportBean> reportBeans = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : mapMinor.entrySet()) {
                // One report is built per user from each map, so a user with both small and big
                // files yields two reports.
                ReportBean reportBean = getBaseReportBean(baseInfoMap);
                LogUtils.d(TAG, "entry = " + entry.toString());
                // This new UserInfoBean replaces the one from getBaseReportBean, so these reports
                // carry the uName as system_id and no system_type.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setSystem_id(entry.getKey());
                reportBean.setUser_info(userInfoBean);
                ResourceInfo resourceInfo;
                // getBaseReportBean never sets resource info, so a new ResourceInfo is always
                // created here.
                if (reportBean.getResource_info() == null) {
                    resourceInfo = new ResourceInfo();
                } else {
                    resourceInfo = reportBean.getResource_info();
                }
                resourceInfo.setUpload_num(entry.getValue());
                reportBean.setResource_info(resourceInfo);
                reportBeans.add(reportBean);
            }
            for (Map.Entry<String, List<ReportBean.ResourceItem>> entry : mapSeries.entrySet()) {
                ReportBean reportBean = getBaseReportBean(baseInfoMap);
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setSystem_id(entry.getKey());
                reportBean.setUser_info(userInfoBean);
                ResourceInfo resourceInfo;
                if (reportBean.getResource_info() == null) {
                    resourceInfo = new ResourceInfo();
                } else {
                    resourceInfo = reportBean.getResource_info();
                }
                resourceInfo.setResource_list(entry.getValue());
                reportBean.setResource_info(resourceInfo);
                reportBeans.add(reportBean);
            }
            LogUtils.d(TAG, "reportBeans = " + reportBeans);
//            数据上报
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String s = gson.toJson(reportBeans);
            s = s.replace("\\", "");
            JSONArray js = new JSONArray(s);
            LogUtils.d(TAG, "json = " + js);
            // The token is the MD5 hex of "[data:", the data string and "]" followed by a fixed
            // suffix. It is posted next to data in the request body.
            String token = encrypt32("[data:" + js.toString() + "]YOUR_LOG_REPORT_SALT");
            jsonObject.put("data", js.toString());
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkayHttpHead head = new OkayHttpHead.Builder()
                .build();
        // The post is asynchronous. Only a response whose meta.ecode is 0 clears the database;
        // onFailed does nothing, so the rows stay for a later attempt.
        OkayRetrofit.getInstance().post("http://logreport.example/", "rom", head, jsonObject, new OkayCallback() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaObject = jsonObject.optJSONObject("meta");
                    int eCode = metaObject.optInt("ecode");
                    if (eCode == 0) {
                        LogUtils.d(TAG, "上传本地埋点数据成功");
                        DbHelper.getInstance().deleteDatabase();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        }, true, true);

    }

    private static String encrypt32(String str) {
        StringBuffer hexString = null;
        try {
            // MD5 32位加密
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Each digest byte is masked with 0xFF so a negative byte prints as two hex digits
            // instead of a sign-extended int. Single digits get a leading zero, so byte 0x0a
            // becomes "0a". The 16-byte digest gives 32 characters.
            final byte[] digest = messageDigest.digest(str.getBytes());
            hexString = new StringBuffer();
            // 字节流转化成十六进制表示
            String strHex = "";
            for (byte b : digest) {
                strHex = Integer.toHexString(b & 0xFF);
                if (strHex.length() < 2) {
                    hexString.append("0");
                }
                hexString.append(strHex);
            }
        } catch (Exception e) {
            // Any failure, such as MD5 being unavailable, is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return hexString.toString();
    }

    @NonNull
    private static ReportBean getBaseReportBean(Map<String, String> baseInfoMap) {
        // Fills the fields shared by every report: the fixed app id and log type, role and uid
        // from baseInfoMap, the current time in milliseconds, and this device's MAC, model and
        // system version. Resource info is left unset.
        ReportBean reportBean = new ReportBean();
        AppInfoBean appInfoBean = new AppInfoBean();
        appInfoBean.setApp_id(7);
        reportBean.setApp_info(appInfoBean);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setSystem_type(baseInfoMap.get("role"));
        userInfoBean.setSystem_id(baseInfoMap.get("uid"));
        reportBean.setUser_info(userInfoBean);
        DateInfoBean dateInfoBean = new DateInfoBean();
        dateInfoBean.setDate_time(System.currentTimeMillis());
        reportBean.setDate_info(dateInfoBean);
//        终端埋点
        reportBean.setLog_type(8);
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.setMac(getMacAddress(UploadProvider.context));
        deviceInfoBean.setDevice_type(getDeviceModel());
        deviceInfoBean.setRom_version(getOkayVersion());
        reportBean.setDevice_info(deviceInfoBean);
        return reportBean;
    }

    private static String getMacAddress(Context context) {
        // Returns "" when the Wi-Fi service is absent. Otherwise it returns the address reported
        // by the current connection info.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        String macAddress = wifi.getConnectionInfo().getMacAddress();
        return macAddress;
    }

    public static String getUid() {
        // Returns whatever AccountOperator.getUserInfo gives.
        return AccountOperator.getInstance().getUserInfo();
    }

    private static String formatFileSize(long size) {
        // Picks the largest unit that keeps the number at 1 or more, so 1536 gives "1.50KB". Zero
        // is handled separately because the "#.00" pattern formats 0 as ".00".
        DecimalFormat format = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            return "0B";
        } else if (size < 1024L) {
            fileSizeString = format.format((double) size) + "B";
        } else if (size < 1048576L) {
            fileSizeString = format.format((double) size / 1024.0D) + "KB";
        } else if (size < 1073741824L) {
            fileSizeString = format.format((double) size / 1048576.0D) + "MB";
        } else {
            fileSizeString = format.format((double) size / 1073741824.0D) + "GB";
        }
        return fileSizeString;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    private static boolean isTeacher() {
        boolean isTeacher = false;
        // Uses contains rather than startsWith, so the marker may appear anywhere in
        // Build.DISPLAY.
        if (Build.DISPLAY.contains("TC")) {
            isTeacher = true;
        }
        return isTeacher;
    }

    private static boolean isA31() {
        // This check and the ones after it each test Build.DISPLAY for one fixed prefix.
        boolean result = false;
        String display = android.os.Build.DISPLAY;
        if (display.startsWith("OKAY_EBOOK_2.0")) {
            result = true;
        }

        return result;
    }

    private static boolean isMT8735() {
        boolean result = false;
        String display = Build.DISPLAY;
        if (display.startsWith("OKAY_EPAD_2.1")) {
            result = true;
        }

        return result;
    }

    private static boolean isMT6735() {
        boolean result = false;
        String display = Build.DISPLAY;
        if (display.startsWith("OKAY_EPAD_2.2")) {
            result = true;
        }

        return result;
    }

    private static boolean isSM8163() {
        boolean result = false;
        String display = Build.DISPLAY;
        if (display.startsWith("OKAY_EBOOK_3.1")) {
            result = true;
        }

        return result;
    }

    private static boolean isMT8163() {
        boolean result = false;
        String display = Build.DISPLAY;
        if (display.startsWith("OKAY_EBOOK_3.0")) {
            result = true;
        }

        return result;
    }

    private static boolean isS4() {
        boolean result = false;
        String display = Build.DISPLAY;
        if (display.startsWith("OKAY_EBOOK_S4")) {
            result = true;
        }

        return result;
    }

    private static boolean isV4_ST() {
        return Build.DISPLAY.startsWith("OKAY_EBOOK_4.0.0_OKUI");
    }

    /**
     * 获取okay系统版本号
     */
    private static String getOkayVersion() {
        // Takes the fifth underscore-separated part of Build.DISPLAY and drops everything from its
        // last dot, so "A_B_C_D_4.1.2" gives "4.1". Fewer than five parts, or no dot after the
        // first character, gives "".
        String[] buildDisplay = Build.DISPLAY.split("_");
        String version = "";
        try {
            if (buildDisplay.length >= 5) {
                String str = buildDisplay[4];
                int i = str.lastIndexOf(".");
                if (i > 0) {
                    version = str.substring(0, i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    private static boolean isBigFile(long size) {
        // 20971520 is 20 × 1024 × 1024 bytes. The comparison is strict, so a file of exactly 20
        // MiB counts as small.
        return size > 20971520L;
    }
}
