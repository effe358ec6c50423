/*
 * Defines integer result codes for network calls: flags 0, 1 and 2, a default of 9999, and codes
 * for server, parameter, login and business errors. Compare them exactly, because nearby values
 * such as 40001 and 40003 mean different things.
 */
package com.lorvavik.jx.libmiddle.common.constants;

public interface NetError {

    /** 成功 */
    int F_OK = 0;
    /** 失败*/
    int F_NO = 2;
    int F_YES = 1;
    int F_DEFAULT=9999;
    /** 服务器错误 */
    int F_SERVER_ERROR = 40001;

    int F_GENER_ERROR=1001;

    int F_BADPWD=1003;

    int F_BADPARAM=1005;

    /**
     * 用户不存在
     */
    int F_USER_NOT_EXIST=1006;

    int F_USER_DISABLE=1007;

    /** 未登录或者登陆过期 */
    int F_NEEDLOGIN=40003;

    int F_SOLDOUT=900301;//该商品已下架

    int F_SERVE_DATA_ERROR=40037;

    int F_DATA_ERROR=10000000;
    //学生未被邀
    int APP_STUDENT_NOT_BIND=40024;

    int SUBSCRIBE=40025;//学生订阅0：可用 1：不可用
    int VERIFYCODE_TOO_MORE=40014;//验证码已达使用上限
}
