/*
 * Numeric codes matched against meta.ecode. BaseHttpCallListener acts only on F_OK, F_NEEDLOGIN
 * and ServerOutOfService, and uses F_DATA_ERROR for a null response; every other code here reaches
 * onSuccess for the caller to test.
 */
package com.lorvavik.jx.libmiddle.common.http;

public class NetError {
    public static final int F_OK = 0;
    public static final int F_GENER_ERROR = 1001;
    public static final int F_BADPWD = 1003;
    public static final int F_DATA_ERROR = 10000000;
    public static final int F_NEEDLOGIN = 40003; //未登录或登录过期
    public static final int ServerOutOfService = 9999999;
    public static final int APP_STUDENT_NOT_BIND = 40024;// 操作会员时学生未绑定
    public static final int F_BADPARAM = 1005;//登录-参数错误
    public static final int F_USER_NOT_EXIST = 1006;//用户不存在
    public static final int F_USER_DISABLE = 1007;// 该用户被禁用
    public static final int VERIFYCODE_TOO_MORE = 40014;//验证码获取过多
    public static final int VERIFYCODE_NO_MSG = 40017;//没有短信场景


    public static final int SUBSCRIBE = 40025;// 直播间学生未付费
    public static final int F_SOLDOUT = 40035;// 商品已售罄
}
