/*
 * Holds one report as plain nested beans: app, user, date and device details, a log type, and
 * resource info that lists per-resource upload records. Each nested class is static and only
 * stores values through getters and setters, with no checks or defaults beyond Java's zero and
 * null. Field names are snake_case, so any serializer that maps field names directly emits those
 * names, and renaming a field changes that output.
 */
package com.lorvavik.sdk.smartstorage.model;

import java.util.List;

public class ReportBean {
    private AppInfoBean app_info;
    private UserInfoBean user_info;
    private DateInfoBean date_info;
    /**
     * An int with no range check; it reads 0 until set.
     */
    private int log_type;
    private DeviceInfoBean device_info;
    private ResourceInfo resource_info;

    /**
     * Returns the held AppInfoBean itself, so changing it changes this report.
     */
    public AppInfoBean getApp_info() {
        return app_info;
    }

    public void setApp_info(AppInfoBean app_info) {
        this.app_info = app_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public DateInfoBean getDate_info() {
        return date_info;
    }

    public void setDate_info(DateInfoBean date_info) {
        this.date_info = date_info;
    }

    public int getLog_type() {
        return log_type;
    }

    public void setLog_type(int log_type) {
        this.log_type = log_type;
    }

    public DeviceInfoBean getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfoBean device_info) {
        this.device_info = device_info;
    }

    public ResourceInfo getResource_info() {
        return resource_info;
    }

    public void setResource_info(ResourceInfo resource_info) {
        this.resource_info = resource_info;
    }

    /**
     * The nested beans are static, so each can be created without a ReportBean instance and
     * attached through its setter.
     */
    public static class AppInfoBean{

        private int app_id;

        public int getApp_id() {
            return app_id;
        }

        public void setApp_id(int app_id) {
            this.app_id = app_id;
        }
    }

    public static class UserInfoBean{

        private String system_type;
        private String system_id;

        public String getSystem_type() {
            return system_type;
        }

        public void setSystem_type(String system_type) {
            this.system_type = system_type;
        }

        public String getSystem_id() {
            return system_id;
        }

        public void setSystem_id(String system_id) {
            this.system_id = system_id;
        }
    }

    /**
     * date_time is a long whose unit this class does not fix; the caller decides what it holds.
     */
    public static class DateInfoBean{

        private long date_time;

        public long getDate_time() {
            return date_time;
        }

        public void setDate_time(long date_time) {
            this.date_time = date_time;
        }
    }

    public static class DeviceInfoBean{

        private String mac;
        private String device_type;
        private String rom_version;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getRom_version() {
            return rom_version;
        }

        public void setRom_version(String rom_version) {
            this.rom_version = rom_version;
        }
    }

    /**
     * One upload record: upload_result is an int and resource_size a long, both 0 until set, while
     * every string field starts null.
     */
    public static class ResourceItem {
        private long upload_time;
        private int upload_result;
        private String resource_name;
        private long resource_size;
        private String resource_type;
        private String resource_from;
        private String resource_path;

        public long getUpload_time() {
            return upload_time;
        }

        public void setUpload_time(long upload_time) {
            this.upload_time = upload_time;
        }

        public int getUpload_result() {
            return upload_result;
        }

        public void setUpload_result(int upload_result) {
            this.upload_result = upload_result;
        }

        public String getResource_name() {
            return resource_name;
        }

        public void setResource_name(String resource_name) {
            this.resource_name = resource_name;
        }

        public long getResource_size() {
            return resource_size;
        }

        public void setResource_size(long resource_size) {
            this.resource_size = resource_size;
        }

        public String getResource_type() {
            return resource_type;
        }

        public void setResource_type(String resource_type) {
            this.resource_type = resource_type;
        }

        public String getResource_from() {
            return resource_from;
        }

        public void setResource_from(String resource_from) {
            this.resource_from = resource_from;
        }

        public String getResource_path() {
            return resource_path;
        }

        public void setResource_path(String resource_path) {
            this.resource_path = resource_path;
        }
    }

    /**
     * upload_num is set separately from resource_list, so nothing here keeps it equal to the list
     * size; a new instance has 0 and a null list.
     */
    public static class ResourceInfo {
        private int upload_num;
        private List<ResourceItem> resource_list;

        /**
         * Returns the stored list itself, not a copy, so a caller that changes it changes the
         * report.
         */
        public List<ResourceItem> getResource_list() {
            return resource_list;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show here.
         */
        public void setResource_list(List<ResourceItem> resource_list) {
            this.resource_list = resource_list;
        }

        public int getUpload_num() {
            return upload_num;
        }

        public void setUpload_num(int upload_num) {
            this.upload_num = upload_num;
        }
    }

}
