package com.lorvavik.romhttp;

/**
 * @描述： 用于生成R的
 */
public final class R {
    private R() {
    }
    public static final class string {
        private string() {
        }
        public static final int app_name = 2131689782;
    }
}
