/*
 * Holds a response body as nested, all-nullable fields: data carries a phone string and lists of
 * Device and Part entries, whose sn and name fields are package-private.
 */
package com.lorvavik.phone.common.module.student.data.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class MainInfoHttpResponse {
    public static class Part {
        @Nullable
        String name;
    }

    public static class Device {
        @Nullable
        String sn;
    }

    public static class Data {
        @Nullable
        public List<Device> deviceInfo;
        @Nullable
        public List<Part> partList;
        @Nullable
        public String phone;
    }

    @Nullable
    public Data data;
}
