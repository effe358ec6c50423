/*
 * Plain data holder: an optional Data carrying a phone string plus device and part lists, where
 * Device and Part each hold one package-private string; every field is nullable.
 */
package com.lorvavik.phone.common.module.demo.data.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class MainInfoHttpResponse {

    @Nullable
    public Data data;

    public static class Data {
        @Nullable
        public String phone;
        @Nullable
        public List<Device> deviceInfo;
        @Nullable
        public List<Part> partList;
    }

    public static class Device {
        @Nullable
        String sn;
    }

    public static class Part {
        @Nullable
        String name;
    }
}
