package com.lorvavik.oksocketsdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0f0136;
        public static final int remote_service_name = 0x7f0f0253;
    }
}
