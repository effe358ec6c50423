/*
 * Plain holder for a response body: the optional data object carries a phone string and lists of
 * devices and parts; any field at any level may be null.
 */
package com.lorvavik.phone.common.module.teacher.data.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class MainInfoHttpResponse {

    @Nullable
    public Data data;


    public static class Data {
        @Nullable
        public String phone; // 手机号
        @Nullable
        public List<Device> deviceInfo; // sn码信息
        @Nullable
        public List<Part> partList;

    }

    /**
     * The sn and name fields here are package-private, so only code in this package can read them
     * directly.
     */
    public static class Device {
        @Nullable
        String sn;
    }

    public static class Part {
        @Nullable
        String name;
    }
}
