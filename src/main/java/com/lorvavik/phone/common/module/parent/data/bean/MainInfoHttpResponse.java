/*
 * Describes a nested response in which every level may be null: data, then its part list, device
 * list and phone string. Callers must null-check each level before reading the next.
 */
package com.lorvavik.phone.common.module.parent.data.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class MainInfoHttpResponse {

    @Nullable
    public Data data;

    public static class Data {
        @Nullable
        public List<Part> partList;
        @Nullable
        public List<Device> deviceInfo;
        @Nullable
        public String phone;
    }

    /**
     * Part and Device each hold a single package-private string, so only code in this package
     * reads name or sn directly.
     */
    public static class Part {
        @Nullable
        String name;

    }

    public static class Device {
        @Nullable
        String sn;
    }

}
