/*
 * Holds the string keys used when building or reading JSON request and response bodies, plus a few
 * fixed values for those keys. Each constant is a compile-time String, so callers copy the literal
 * when they compile, and a changed value takes effect only in code recompiled against it. Several
 * names map to the same literal, and some keys differ only in letter case. The wire key is what
 * matters, not the constant name.
 */
package com.lorvavik.jx.libmiddle.common.constants;

/***
 *JsonRequest Public field
 */
public class JsonConstants {
    /**header info is the field of JsonArray**/
    public static final String JSON_CODE="code";
    /**
     * Key pushid. JSON_JPUSHID (jpushid) and JSON_PUSH_ID (jpush_id) are two other, separate wire
     * keys.
     */
    public static final String JSON_PUSHID="pushid";
    public static final String JSON_TRACENO="traceno";
    public static final String JSON_ASSISTANTID="assistantid";
    public static final String JSON_SERIAL="serial";
    public static final String JSON_XY="xy";
    public static final String JSON_VN="vn";
    public static final String JSON_VC="vc";
    public static final String JSON_SW="sw";
    public static final String JSON_SH="sh";
    public static final String JSON_CHANNEL="channel";
    public static final String JSON_SERCODE="ser_code";
    public static final String JSON_OS="os";
    public static final String JSON_APPPKG="apppkg";
    public static final String JSON_UA="ua";
    public static final String JSON_TOKEN="token";
    public static final String JSON_IMEI="imei";
    public static final String JSON_MAC="mac";
    public static final String JSON_UDID="udid";
    public static final String JSON_ATYPE="atype";
    public static final String JSON_UNIONID="unionid";
    public static final String JSON_STUGRADEID="stugradeid";
    public static final String JSON_VS="vs";//版本号名称
    public static final String JSON_USERTYPE="usertype";//学生类型
    public static final String JSON_PHONE="phone";
    public static final String JSON_OPENID="openid";
    public static final String JSON_TYPE="type";
    public static final String JSON_ACCOUNT="account";

    /**
     * 以下为设置中所需字段
     */
    public static final String JSON_TICKET="ticket";
    public static final String JSON_JPUSHID="jpushid";    //极光推送的 id
    public static final String JSON_ECODE="ecode";

    /**
     * Key of a nested meta object. The uid, contype, linkid and columnid keys further down are
     * documented as its fields.
     */
    public static final String JSON_META="meta";

    public static final String JSON_DESCRIPTION="description";

    /**
     * meta info of field
     */
    public static final String JSON_UID="uid";
    public static final String JSON_CONTYPE="contype";
    public static final String JSON_LINKID="linkid";
    public static final String JSON_COLUMNID="columnid";
    /**
     * 安全中心所需字段
     */
    public static final String JSON_PWD="pwd";
    public static final String JSON_OLDPWD="oldpwd";

    public static final String JSON_NEWPWD="newpwd";

    /**
     * 与家庭成员关系相关的字段
     */
    public static final String JSON_ROLE="role";       //角色
    /**
     * Declared final static rather than static final. The order of modifiers has no effect, so
     * this is an ordinary constant.
     */
    public final static String JSON_STUDENTID="studentid";
    public static final String JSON_ORGTYPE="orgtype";

    public static final String JSON_ORGID ="orgid";

    public static final String JSON_NICKNAME="nickname";
    public static final String JSON_GENDER="gender";
    public static final String JSON_REMARKS="remarks";
    /**
     * The constant name says account, but the wire key is infocount.
     */
    public static final String JSON_ACCOUNT_TEXT = "infocount";//学生账号
    public static final String JSON_STUDENT_HEADERIMAGE = "headerimage";//学生头像
    public static final String JSON_TABLEID = "tabId";
    public static final String JSON_DATA="data";
    public static final String JSON_TOPICID="topicId";
    public static final String JSON_EMSG="emsg";
    public static final String JSON_APP_ID ="app_id";
    public static final String JSON_CONFIG_SIGN ="config_sign";
    public static final String JSON_CONFIG_VERSION ="config_version";
    //密码
    public static final String JSON_PASSWORD = "password";
    public static final String JSON_PRODUCT_ID="product_id";
    //reacode用于验证登陆
    public static final String JSON_USER_REACODE = "reacode";
    //reacode用于区别家长
    public static final String JSON_AREACODE = "reacode";
    public static final String JSON_RELATION_PARME = "parme";
    public static final String JSON_SEARCHID = "searchid";
    //添加标签
    public static final String JSON_ADDLABELS = "addlabels";
    //去除标签
    public static final String JSON_DELLABELS = "dellabels";
    //家长邀请关系
    public static final String JSON_PARENT_RELATIVE="relative";
    public static final String JSON_UNAME="uname";
    /*****皮肤字段*****/
    public static final String JSON_THEME="theme";      //设置皮肤主色调
    /**
     * light and dark are values for the theme key, not keys themselves.
     */
    public static final String JSON_THEME_LIGHT="light"; //浅色主题
    public static final String JSON_THEME_DARK="dark";   //深色主题


    public static final String JSON_NEED_DATA ="need_data";
    public static final String JSON_PUSH_ID ="jpush_id";
    public static final String JSON_USER_NAME ="name";
    public static final String JSON_USER_INFO ="user_info";
    public static final String JSON_ROLE_LOGIN ="role_login";

    public static final String JSON_AVATAR = "avatar";

    /*** 分页字段 **/
    public static final String JSON_PAGE="page";
    public static final String JSON_PAGENUM="pagenum";
    public static final String JSON_CURRENTPAGE="currentpage";
    /**
     * pageSize (capital S) and pagesize in JSON_PAGESIZES below are distinct keys, since JSON
     * field names are compared exactly. Use the spelling the target endpoint expects.
     */
    public static final String JSON_PAGESIZE = "pageSize";
    public static final String JSON_PAGESIZES = "pagesize";
    public static final String JSON_PAGENO= "pageNo";
    public static final String JSON_STUDENTID_UP="studentId";
    public final static String JSON_STUDENTPWD="studentpwd";//密码
    public static final String JSON_ISSHIELDMSG = "isShieldMsg";//是否屏蔽消息；
    public static final String JSON_ISSHIELDCIRCLE = "isShieldCircle";//是否屏蔽朋友圈；
    public static final String JSON_USERID = "userid";

    public static final String JSON_AGREE_VERSION="agree_version";
    public static final String JSON_AGREE_KEY="agree_key";
    /**
     * A fixed value to send with JSON_AGREE_KEY, not a key name.
     */
    public static final String JSON_AGREE_KEY_VALUE="DEEP_SERVICE";

    //android推送
    public static final String JSON_THIRD_PUSH_IDS="third_push_ids";
    public static final String JSON_STUGRADE="stugrade";
    public static final String JSON_STUCLASSTYPE="stuclasstype";
    public static final String JSON_CHILDID = "childid";

    public static final String JSON_STUSTAGE = "stustage";//学段名称
    public static final String JSON_STUSEX = "stusex";
    public static final String JSON_STUNAME = "stuname";//学生姓名
    /**
     * Same literal as JSON_STUDENTID, so both constants address one field.
     */
    public static final String JSON_STUID = "studentid";
    public static final String JSON_STUSTAGEID = "stustageid";//学生学段
    public final static String JSON_PUBLICID="publicid";
    public static final String JSON_WXAVATARURL = "wxavatarurl";

    public static final String JSON_REQUESTID = "requestid";
    public static final String JSON_MSGID = "msgid";//消息的id
    public static final String JSON_AUDIOTIME = "audioTime";//语音时长

    public static final String JSON_TALKTITILE = "talkTitile";
    public static final String JSON_TALKID = "talkId";
}
