package com.lorvavik.jx.core.logprint;

/**
 * One log record, serialized to JSON by field name, so renaming a field changes the uploaded key.
 */
public class LogInfo {
    /**
     * Defaults to 2 for every record unless the caller overwrites it.
     */
    public int log_type = 2;
    /**
     * 应用信息
     */
    public AppInfo app_info;
    /**
     * 设备信息
     */
    public DeviceInfo device_info;
    /***
     * 时间信息
     */
    public DateInfo date_info;
    /***
     * 用户信息
     */
    public UserInfo user_info;
    /***
     * 点击信息
     */
    public ClickInfo click_info;

    /**
     * 屏信息
     */
    public ScreenInfo screen_info;

    /*
     * 时间信息
     * */
    public static class DateInfo {
        public long date_time;

        /**
         * Stamps the record with the wall-clock time in milliseconds at construction, not at
         * upload.
         */
        public DateInfo() {
            date_time = System.currentTimeMillis();
        }
    }

    /*
     * 屏信息
     * */
    public static class ScreenInfo {
        public String module;//所在模块
        public String tag;//指哪个区域模糊查询 如果没有与统计无关可以为空
        public String source;//如果是模块跳转模块那么就来自上级模块名称 没有来源为空即可
        public String url;//当前界面url
    }


    /**
     * @value udid 设备id
     * @value os 系统版本
     * @value mac mac地址
     * @value ua 用户代理
     * @value imei
     */
    public static class DeviceInfo {
        public String udid;
        public String os;
        public String os_v;
        public String mac;
        public String ua;
        public String s_width;
        public String s_height;
        public String net;//网络状态 代传
        public String imei;
    }

    /**
     * @value app_id
     * @value app_version
     * @value app_version_n
     */
    public static class AppInfo {
        public int app_id;
        public String app_version;
        public String app_version_n;
    }

    /***
     * @value system_id 用户id
     * @value system_type 系统类型：1：安卓 2：IOS 3：web
     */
    public static class UserInfo {
        public String system_id;
        /**
         * Per the doc above, 1 is Android, 2 is iOS, 3 is web.
         */
        public int system_type;

    }

    /***
     * @value e_id 点击按钮标识
     * @value e_type e_u:自定义事件类型 e_s:系统事件类型
     * @value e_key 行为标识
     * @value e_desc 行为描述（自定义事件为中文描述，系统事件为系统默认独立标识）
     */
    public static class ClickInfo {
        public String e_id;
        public String e_type;
        public String e_key;
        public String e_desc;

    }
}
