/*
 * Keeps the hosts that every middle-layer request is joined to, as static fields filled by
 * resetUrls. It also holds the relative request paths, as final fields of one shared instance.
 * Each host comes from ConfigUtils, given the HostUrls default and the log switch; the H5 host is
 * taken from HostUrls alone and gets a trailing slash. Callers build an address by joining a host
 * to a path, as in Urls.BASE_URL + Urls.getInstance().URL_USER_PROTOCOL. The hosts load once, on
 * first use of the class; after the log switch or the chosen environment changes, resetUrls must
 * run again or the old hosts stay.
 */
package com.lorvavik.jx.libmiddle.config;

import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.projectmode.config.ConfigUtils;
import com.lorvavik.jx.core.utils.HostUrls;

/**
 * The middle layer's hosts and request paths. The hosts are those of the environment chosen on the host-setting
 * screen (HostUrls); with the log switch on, the project-mode screen's stored config overrides them, and
 * resetUrls() reads them again after it was changed.
 */
public class Urls {

    /**
     * Static and mutable: a caller that copied one of these before resetUrls ran again keeps the
     * old host.
     */
    public static String BASE_URL;
    public static String BASE_OKAY_SHOP;
    public static String BASE_OKAY_ORDER;
    public static String BASE_OKAY_LOG_REPORT_URL;
    public static String BASE_UPLOAD_URL;
    public static String BASE_H5_URL;
    /**
     * The IM hosts are set in setIMClientConfig, which resetUrls always calls, so they move with
     * the others; setIMClientConfig can also run alone to refresh only these two.
     */
    public static String IM_BASE_URL;
    public static String IM_JAVA_URL;

    /**
     * Must stay above the static block: static initializers run in source order, so INSTANCE
     * already exists when resetUrls reaches getInstance().setIMClientConfig(); swapped,
     * getInstance() would still return null at that point.
     */
    private static final Urls INSTANCE = new Urls();

    static {
        // Runs on first use of the class and reads OPEN_LOG as it is then; a later setOpenLog does
        // not change the hosts until resetUrls is called.
        resetUrls();
    }

    public static Urls getInstance() {
        return INSTANCE;
    }

    /** Reads the hosts again (after the project-mode or host-setting screen changed them). */
    public static void resetUrls() {
        // Read once per call, so all hosts of one reset agree on whether the stored override
        // applies.
        boolean testOpen = OkayConstants.OPEN_LOG;
        ConfigUtils config = ConfigUtils.getInstance();
        BASE_URL = config.getBaseUrl(HostUrls.base(), testOpen);
        BASE_OKAY_SHOP = config.getShopUrl(HostUrls.shop(), testOpen);
        // The order host also starts from the shop host as its default, so the two differ only by
        // what ConfigUtils returns for each.
        BASE_OKAY_ORDER = config.getOrdersUrl(HostUrls.shop(), testOpen);
        BASE_OKAY_LOG_REPORT_URL = config.getReportBaseUrl(HostUrls.point(), testOpen);
        BASE_UPLOAD_URL = config.getUploadBaseUrl(HostUrls.upload(), testOpen);
        // No ConfigUtils step here; the added slash lets the H5 getters append bare paths, so a
        // host H gives H/report/student.html.
        BASE_H5_URL = HostUrls.h5() + "/";
        getInstance().setIMClientConfig();
    }

    /** Reads the IM hosts again (the student log-in does it after the project-mode screen). */
    public void setIMClientConfig() {
        boolean testOpen = OkayConstants.OPEN_LOG;
        IM_BASE_URL = ConfigUtils.getInstance().getImBaseUrl(HostUrls.im(), testOpen);
        IM_JAVA_URL = ConfigUtils.getInstance().getImJavaUrl(HostUrls.imMiddle(), testOpen);
    }

    // ---- WeChat OAuth (its own host) ----
    public final String URL_GETACCESS_TOKEN_BASE = "https://api.weixin.qq.com/sns/";
    /**
     * These WeChat pairs are joined to each other, base plus path, rather than to BASE_URL.
     */
    public final String URL_GETACCESS_TOKEN = "oauth2/access_token";
    public final String URL_GETUSERINFO_BASE = "https://api.weixin.qq.com/sns/";
    public final String URL_GETUSERINFO = "userinfo";

    // ---- account ----
    public final String URL_LOGIN = "plusapi/passport/login";
    /**
     * Paths here are relative and, being instance fields, are read through getInstance(); a caller
     * prefixes a host such as BASE_URL.
     */
    public final String URL_AUTO_LOGIN = "plusapi/passport/autologin";
    public final String URL_LOGOUT = "plusapi/passport/logout";
    public final String URL_PASSPORT_LOGOUT_URL = "plusapi/passport/logout";
    public final String URL_ACCOUNT_LOGIN_KEY = "sapi/plusapi/passport/user_key";
    public final String URL_ACCOUNT_MODIFYPWD_KEY = "sapi/plusapi/passport/modifypwd_key";
    public final String URL_VERIFYPHONE = "plusapi/passport/verifyphone";
    public final String URL_GETVERIFYNUM = "plusapi/passport/getverifynum";
    public final String URL_CHECKVERIFICATIONCODE = "plusapi/passport/checkverificationcode";
    public final String URL_FORGETPWD = "plusapi/passport/forgetpwd";
    public final String URL_SETTINGPWD = "plusapi/passport/settingpwd";
    public final String URL_MODIFYUNAME = "plusapi/user/modifyuname";
    public final String URL_URSER_SELF_MODIFY = "plusapi/user/modify";
    public final String URL_UPLOADAVATAR = "plusapi/user/uploadavatar";
    public final String URL_CREATE_STUACCOUNT = "sapi/plusapi/passport/up_student_account";
    public final String URL_ADDCHILD = "api/user/addchild";
    public final String URL_DELETECHILD = "plusapi/user/deletechild";
    public final String URL_GET_GRADE_INFO = "plusapi/platform/gradeinfo";
    public final String URL_ASSISTANTLIST = "plusapi/assistant/list";
    public final String URL_CLASSINFO_CODE = "sapi/student/join_class/classcode_info";
    public final String URL_GET_PARENT_RELATIVE = "plusapi/user/relative";
    public final String URL_GET_PARENT_GET_REASON = "plusapi/passport/cancel_reason";
    public final String URL_GET_PARENT_CHECK_PASSWORD = "plusapi/passport/cancel_check_password";
    public final String URL_GET_PARENT_CHECKCANCLELATION = "plusapi/passport/check_cancellation";
    public final String URL_GET_PARENT_CANCLE_SMS_CODE = "plusapi/passport/cancel_sms_code";
    public final String URL_GET_PARENT_CHECKCANCLE_SMS_CODE = "plusapi/passport/check_cancel_sms_code";
    // Assumed paths, to be replaced by the service's own: whether a student can be bound, an
    // assistant's shield settings, the options list.
    public final String URL_ISCHANGECHILD = "plusapi/user/ischangechild";
    public final String URL_UPDATEASSISTANT = "plusapi/assistant/update";
    public final String URL_GETOPTIONS = "plusapi/options/getoptions";
    public final String PLUSAPI_USER_BINDPHONE = "plusapi/user/bindphone";

    // ---- third-party log-in ----
    public final String URL_THIRD_LOGIN = "plusapi/third/login";
    public final String URL_WXLOGIN = "plusapi/third/wxlogin";
    public final String URL_WXREGISTER = "plusapi/third/wxregister";
    public final String URL_WXBINDUSER = "plusapi/third/wxbinduser";
    public final String URL_VERIFYPHONETHIRDBIND = "plusapi/third/verifyphonebind";
    public final String URL_CHECKBINDTHIRDSTATE = "plusapi/third/checkbindstate";
    public final String URL_BINDTHIRDUSER = "plusapi/third/binduser";
    public final String URL_TOBINDTHIRD = "plusapi/third/tobind";
    public final String URL_TOUNBINDTHIRD = "plusapi/third/tounbind";
    public final String URL_REPORT_AVASTAR_URL = "plusapi/third/reportavatar";

    // ---- app ----
    public final String URL_VERSION_UPDATE = "plus-okay-middle/sapi/plusapi/appupgrade/getdata";
    public final String URL_APP_CONFIG_NEW_PROTOCOL = "plusapi/appconfig/new_protocol";
    public final String PLUSAPI_AGREEMENT_GETDATA = "plusapi/agreement/getdata";
    public final String URL_USER_PROTOCOL = "plusapi/pages/userprotocol";
    public final String URL_PRIVACY_PROTOCOL = "plusapi/pages/privacyprotocol";
    public final String URL_GETADS = "plusapi/ad/getads";
    public final String URL_AD_GETBANNER = "plusapi/ad/getbanner";
    public final String URL_VIP_STATUS = "plusapi/vip/status";
    public final String URL_CLOUD_CLASSROOM = "plusapi/cloudclassroom/info";
    public final String URL_PICTOQINIU = "plusapi/upload/qiniutoken";
    public final String URL_SHAREREPORTSUCCESS = "sapi/plusapi/expert/talk_share_report";
    public final String URL_MY_COMMENT_LIST_URL = "plusapi/witch/commentlist";
    public final String URL_MESSAGE_COMPLAIN_SUBMIT = "sapi/message/complain/submit";
    public final String URL_PUSH_REGPUSH = "plusapi/push/regpush";
    public final String URL_REGESTER_JIGUANG_PUSH_ID_URL = "plusapi/push/registerid";
    public final String PLUSAPI_DEEPSTUDY_GETLIST = "plusapi/deepstudy/getlist";

    // ---- H5 pages ----
    public static String getOkayVIPDetails() {
        // Built on each call from the current BASE_H5_URL, so the result follows a later
        // resetUrls.
        return BASE_H5_URL + "okay-vip/details.html";
    }

    public static String getOkayCoupon() {
        return BASE_H5_URL + "okay-vip/coupon.html";
    }

    public static String getOkayOrders() {
        // Appends "orders" straight to BASE_OKAY_ORDER with no separator added here, unlike the H5
        // host, which gets its slash in resetUrls.
        return BASE_OKAY_ORDER + "orders";
    }

    public static String getOkayShopUrl() {
        // The shop host itself, as resetUrls last set it.
        return BASE_OKAY_SHOP;
    }

    public static String getStudentReport() {
        return BASE_H5_URL + "report/student.html";
    }

    public static String getAssistantdesc() {
        // Ends in '?', so whatever the caller appends becomes the page's query string.
        return BASE_H5_URL + "assistant/desc.html?";
    }

    public static String getLetterIntroUrl() {
        return BASE_H5_URL + "letter/intro.html";
    }

    public static String getExpertsharetopic() {
        return BASE_H5_URL + "expert/share/topic.html";
    }

    public static String getExpertShareTopicDetail() {
        return BASE_H5_URL + "expert/share/topicdetail.html";
    }

    public static String getExpertShareTalk() {
        return BASE_H5_URL + "expert/share/talk.html";
    }

    public static String getExpertShareTalkDetail() {
        return BASE_H5_URL + "expert/share/talkdetail.html";
    }
}
