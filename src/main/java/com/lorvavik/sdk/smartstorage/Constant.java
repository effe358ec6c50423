/*
 * Holds the upload SDK's shared constants: gateway, storage and report base URLs with the relative
 * paths joined onto them, prefixes for per-upload keys, numeric codes for providers, file
 * categories, errors and callbacks, and comma-separated suffix lists per category. The class has
 * no state or behavior. Every field is a static final primitive or string, so its value is inlined
 * into calling classes at compile time, and a change here takes effect only once those callers are
 * recompiled.
 */
package com.lorvavik.sdk.smartstorage;

/**
 * okay 上传的常量类
 *
 */
public class Constant {
    public static final String OKAY_TOKEN = "okay_token";
    public static final String OKAY_UID = "okay_uid";
    public static final String OKAY_ROLE = "okay_role";
    /**
     * Unlike every other base URL here, this one ends without a slash, so a relative path joined
     * onto it must bring its own separator.
     */
    public final static String OKAY_DEV_BASE_URL = "https://gateway-one.example";
    public final static String OKAY_LOGIN_QA_DOCKER_BASE_URL = "https://gateway-two.example/";
    public final static String OK_TEACHER_DEV_BASE_URL = "http://gateway-five.example/";

    /**
     * Same value as OKAY_LOGIN_QA_DOCKER_BASE_URL, and OK_TEACHER_ON_LINE_BASE_URL likewise equals
     * OK_TEACHER_QA_DEV_BASE_URL, so switching within either pair changes no host.
     */
    public final static String OKAY_QA_DEV_BASE_URL = "https://gateway-two.example/";
    public final static String OKAY_STUDENT_QA_DEV_BASE_URL = "https://gateway-four.example/";
    public final static String OK_TEACHER_QA_DEV_BASE_URL = "http://gateway-six.example/";
    public final static String OKAY_STUDENT_DEV_BASE_URL = "https://gateway-three.example/";
    public final static String OK_TEACHER_ON_LINE_BASE_URL = "http://gateway-six.example/";

    public final static String OKAY_IDC_BASE_NEW_XIN_URL = "http://storage-two.example/";
    public final static String OKAY_IDC_BASE_NEW_DEV_URL = "https://storage-one.example/";
    public final static String OKAY_IDC_BASE_URL = "https://storage-three.example/";
    public final static String OKAY_DATA_REPORT_DEV_URL = "http://report-one.example/";
    public final static String OKAY_DATA_REPORT_QA_DEV_URL = "https://report-two.example/";

    //用于测试的Uid
    public static final String OKAY_TEST_UID = "99951385275";

    /**
     * These paths start without a slash and the storage base URLs all end with one, so plain
     * concatenation such as OKAY_IDC_BASE_URL + OKAY_IDC_TOKEN_PATH yields exactly one separator.
     */
    public final static String OKAY_IDC_TOKEN_PATH = "file/token";
    public final static String OKAY_IDC_KEY_PATH = "file/getBatchUniqueId";
    public final static String OKAY_IDC_SAVE_FILE_PATH = "file/fileSave";

    /**
     * Both prefixes end in an underscore, so whatever is appended stays apart from the provider
     * name, and a key built on one prefix can never start with the other.
     */
    public static final String QI_NIU = "qi_niu_";
    public static final String A_LI = "a_li_";

    /**
     * 七牛key
     */
    public static final String QI_NIU_TOKEN_KEY = "qi_niu_token_key_";
    /**
     * 七牛进度
     */
    public static final String QI_NIU_PERCENT = "qi_niu_percent_";

    /**
     * aliKey
     */
    public static final String A_LI_TOKEN_KEY = "a_li_token_key_";
    /**
     * aliCloud 进度
     */
    public static final String A_LI_PERCENT = "a_li_percent_";

    public static final String A_LI_RESUME_UPLOAD_FLAG = "a_li_resume_upload_";

    /**
     * 阿里云上传类型
     */
    public static final int A_LI_UPLOAD_TYPE_CODE = 1;

    /**
     * 七牛上传类型
     */
    public static final int QI_NIU_UPLOAD_TYPE_CODE = 0;
    
    public static final String FILE_KEY = "file_key";

    /**
     * okay idc
     */
    public static final int OKAY_IDC_UPLOAD_TYPE_CODE = 2;

    /**
     * Category codes run 0 to 6 with no repeats, and DEFAULT_FILE_TYPE is 0; the numbering does
     * not follow the order of the suffix lists below, since AUDIO_FILE_TYPE is 1 while
     * IMAGE_FILE_TYPE is 4.
     */
    public final static int IMAGE_FILE_TYPE = 4;
    public final static int VIDEO_FILE_TYPE = 2;
    public final static int AUDIO_FILE_TYPE = 1;
    public final static int DOCUMENT_FILE_TYPE = 3;
    public final static int LOG_FILE_TYPE = 5;
    public final static int ARCHIVE_FILE_TYPE = 6;
    public final static int DEFAULT_FILE_TYPE = 0;

    /**
     * Error codes fill 1000 to 1013 consecutively, one per failure case, apart from the
     * 200/401/403 HTTP-style codes and the 21xx callback codes.
     */
    public static final int FILE_PATH_IS_NULL_CODE = 1000;
    public static final int FILE_NOT_EXIST_CODE = 1001;
    public static final int GET_TOKEN_FAILURE_CODE = 1002;
    public static final int GET_TOKEN_META_IS_NULL_CODE = 1003;
    public static final int GET_FILE_KEY_FAIL_CODE = 1004;
    public static final int HTTP_HEADER_IS_NULL_CODE = 1005;
    public static final int HTTP_TOKEN_IS_NULL_CODE = 1006;
    public static final int BYTE_UPLOAD_FILE_SUFFIX_NOT_SUPPORT_CODE = 1007;
    public static final int FILE_SUFFIX_IS_NULL_CODE = 1008;
    public static final int NO_UPLOAD_FILE_OR_BYTE_CODE = 1009;
    public static final int REQUEST_DATA_IS_NULL_CODE = 1010;
    public static final int HTTP_UID_IS_NULL_CODE = 1011;
    public static final int UPLOAD_FILE_SUFFIXE_IS_NULL = 1012;
    public static final int UPLOAD_REQUEST_IS_ALREADY_EXISTS_CODE = 1013;

    /**
     * Every entry in these lists is lowercase and they are separated by commas, so a suffix
     * compared against them needs lowercasing first; IMAGE_TYPE also lists base64 and ok-prefixed
     * names besides real extensions.
     */
    public static final String IMAGE_TYPE = "jpg,jpeg,jfif,png,tif,tiff,gif,bmp,raw,svg,base64,okpng, okjpg, okjpeg";

    public static final String VIDEO_TYPE = "davi,mpeg,wmv,mp4,flv,mkv,h.264/mpeg-4,divx,xvid,mov,rm,rmvb,m4v,vob,asf,3gp," +
            "3g2,swf,h.261,h.264,dv,dif,mjpg,mjpeg,dvr-ms,nut,qt,yuv,dat,mpv,nsv,avchd video (*.mts,*.m2ts),h.264/mpeg-4 avc (*.mp4)," +
            "mpeg2 hd video (*.mpg;*.mpeg),mpeg-4 ts hd video (*.ts),mpeg-2 ts hd video(*.ts),quick time hd video (*.mov),wmv hd video(*.xwmv)," +
            "audio-video interleaved hd video (*.avi),mpg,nut,avi";

    public static final String DOCUMENT_TYPE = "pdf,doc,docx,xls,xlsx,ppt,pptx,html,txt,csv,rtf,odt,ods,odp,xps,oxps";

    public static final String AUDIO_TYPE = "mp3,wav,wma,flac,ac3,aac,m4a,ogg,amr,au,aif,aiff,aifc,adts,alaw,amr,apc,ape,caf,dts,gsd,gsm,mka,mlp,mmf,mp1,mp2," +
            "mpeg3,mpc,mp+,m2a,oma,qcp,ra,rr";

    public static final String LOG_TYPE = "log,xlog";

    public static final String ARCHIVE_TYPE = "apk,rar,zip,7-zip,ace,arj,bz2,cab,gzip,iso,jar,lhz,tar,uue,xz,z,7z";

    /**
     * A complete SVG document whose single image element carries its picture inline as a base64
     * data URI, with width, height and viewBox all 128, so it is self-contained and needs no file
     * on disk.
     */
    public static final String TEST_SVG_DATA = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n" +
            "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n" +
            "<svg version=\"1.1\" id=\"Layer_1\" " +
            "xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" " +
            "x=\"0px\" y=\"0px\" width=\"128px\" height=\"128px\" viewBox=\"0 0 128 128\" " +
            "enable-background=\"new 0 0 128 128\" xml:space=\"preserve\">  " +
            "<image id=\"image0\" width=\"128\" height=\"128\" x=\"0\" y=\"0\"\n    " +
            "href=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAABGdBTUEAALGPC/xhBQAAACBjSFJN\nAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAABmJLR0QA/wD/AP+gvaeTAAAA\nCXBIWXMAABYlAAAWJQFJUiTwAAAAB3RJTUUH5AMNFhcmO+6PkAAAEwFJREFUeNrtXXt0FNd5/83s\nzu5qpZVW6AEICYQTDF7HBRweLo0tCdtN49NTG0fBaWpAyekjp6EJ6fGJa1Lb2K4fdXCNaxMnfRiB\n3ThJ1QBp0hMfoJZObHos0iJcZ1FKMEKyCHqAVtqHpJ3dmf4xM9LuPHZndu/M7mr3d86e0dyZufP4\nfve73/2+715RPM+jhOIFnesHKCG3KBGgyFEiQJGjRIAiR4kARY4SAYocJQIUOUoEKHKUCFDkKBGg\nyFEiQJGjRIAiR4kARY4SAYocJQIUOUoEKHKUCFDkKBGgyGHP9QMYga9raB2A+wB4ATQD6BMPDQAI\nAOjztzcN5Po5CwlUIeQE+rqGmgF0AmjRcXoPgD3+9qa+DO/TCoFcgECs7oVMqrwngK9rqAPAAQBV\nBi/9ur+96YDOe3jFe+zSOOU4BFIN5Pp7kEbeEkAUSieAe7Oo5iV/e9OeNPdpBXAM6Qk2CYEEnbn+\nNiSRlwQQhdIJYIX8mMtGAQBm4rqfu83f3tStcZ99AB43+HhfXEgkyDsCpBJKuZ1COGb4ec/525vW\n1ye7hRXbaZX0mNkY+Im8IIFr4nQDWqh33OmgEolym1W/ztzcdS7jPMahoFzW4bBQ4HohySd9pEkDr\nQiBBXvgBfF1DewB0Q0X4dppCmY3KRvgAsE68T4d4H13Cr3bSmInzcuEDgr3QLZKpoJFTDZBOFXsY\nGkE2K8FLeAmC72CX3gt0apzLANb525sCpn8sk5AzAvi6hu4DcFTtmIehQVPAZHatPmMYJN45CN1B\nICcPmyVyQgBf11AndLbGDKz+jOGyUaAATBu/V8GSwHIbwNc1dAAGVPFMnMdMnEeVg+yj1jhtSfse\nRujvmxau2ByATQD6BMPDQAIAOjztzcN5Po5CwlUIeQE+rqGmgF0AmjRcXoPgD3+9qa+DO/TCoFcgECs7oVMqrwngK9rqAPAAQBV\nl513owAAACV0RVh0ZGF0ZTptb2RpZnkAMjAyMC0wMy0xM1QxNDoyMzozOCswODowMObAzx8AAAAZ\ndEVYdFNvZnR3YXJlAEFkb2JlIEltYWdlUmVhZHlxyWU8AAAAAElFTkSuQmCC\" />\n</svg>\n";

    public static final String UPLOAD_HTTP_SERVICE_VERSION_CODE = "1.2.6.2";
    public static final int MAX_COUNT_TO_REPORT = 10;
    /**
     * 1024 * 1024 = 1,048,576, and times 20L gives 20,971,520 (20 MiB) as a long, so a byte length
     * can be compared with it directly.
     */
    public static final long BIG_FILE_STANDARD = 1024 * 1024 * 20L;
    /**
     * INIT_OSS_CLIENT_CODE, declared last, takes 2105, the gap between ON_UPLOAD_FAILURE_CODE and
     * ON_UPLOAD_RETRY_CODE, so codes 2102 to 2110 are all distinct.
     */
    public static final int ON_UPLOAD_PROCESS_CODE = 2102;
    public static final int ON_UPLOAD_SUCCESS_CODE = 2103;
    public static final int ON_UPLOAD_FAILURE_CODE = 2104;
    public static final int ON_UPLOAD_RETRY_CODE = 2106;
    public static final int ON_UPLOAD_CANCEL_CODE = 2107;
    public static final int ON_UPLOAD_START_CODE = 2108;
    public static final int ON_UPLOAD_ALL_SUCCESS_CODE = 2109;
    public static final int ON_UPLOAD_ALL_FAIL_CODE = 2110;

    /**
     * Equals the HTTP 200 OK status.
     */
    public static final int UPLOAD_FILE_SUCCESS_CODE = 200;

    public static final int A_LI_RESUME_UPLOAD_SIZE = 4;

    /**
     * 403 and 401 match the HTTP Forbidden and Unauthorized statuses.
     */
    public static final int A_LI_INVALID_ACCESS_KEY_ID_CODE = 403;
    public static final int QI_NIU_TOKEN_INVALID_CODE = 401;


    /**
     * FILE_SEPARATOR is a forward slash whatever the platform's own separator, and HTTP is a
     * scheme prefix with its slashes already included.
     */
    public static final String FILE_SEPARATOR = "/";
    public static final String HTTP = "http://";

    public final static String OK_TEACHER_GET_KEY_PATH = "/api/t_app/user/encrypt_key";
    public final static String OK_TEACHER_LOGIN_PATH = "/api/t_app/user/login_account";
    public static final int INIT_OSS_CLIENT_CODE = 2105;
}
