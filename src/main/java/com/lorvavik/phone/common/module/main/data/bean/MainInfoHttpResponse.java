/*
 * Models a main-info reply: a nullable data block holding a phone string, a list of devices each
 * with an sn, and a list of parts each with a name; every field may be null.
 */
package com.lorvavik.phone.common.module.main.data.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class MainInfoHttpResponse {

    public static class Data{
        @Nullable
        public String phone;
        @Nullable
        public List<Device> deviceInfo;
        @Nullable
        public List<Part> partList;
    }

    public static class Device{
        @Nullable
        String sn;
    }

    public static class Part{
        @Nullable
        String name;
    }

    @Nullable
    public Data data;
}
