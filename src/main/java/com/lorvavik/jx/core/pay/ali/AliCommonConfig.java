/*
 * Fixed Alipay app-payment request parameters: method name, RSA2 signing, JSON format, version 1.0
 * and UTF-8 charset, plus app ID and notify URL.
 */
package com.lorvavik.jx.core.pay.ali;

public interface AliCommonConfig {
    /**
     * 支付宝开放平台应用ID
     */
    String APP_ID = "";
    /**
     * 接口名称
     */
    String METHOD = "alipay.trade.app.pay";
    /**
     * 签名类型
     */
    String SIGN_TYPE = "RSA2";

    /**
     * 回调地址
     * 支付宝服务器主动通知商户服务器里指定的页面http/https路径
     */
    String NOTIFY_URL = "";

    /**
     * 参数格式
     */
    String FORMAT = "json";

    /**
     * 接口版本 固定为：1.0
     */
    String VERSION = "1.0";

    /**
     * 请求使用的编码
     */
    String CHARSET = "utf-8";
}
