package com.lorvavik.sdk.smartstorage;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131689782;
        public static final int file_not_found = 2131689867;
        public static final int file_path_is_null = 2131689868;
        public static final int get_file_key_failure = 2131689870;
        public static final int get_token_fail = 2131689871;
        public static final int header_is_null = 2131689873;
        public static final int meta_is_null = 2131689888;
        public static final int token_is_null = 2131690107;
        public static final int uid_is_null = 2131690155;

        private string() {
        }
    }
}
