/*
 * Keeps the fixed server addresses for four test environment groups, each with the same five
 * entries: main base URL, shop, order, log report and upload. Names ending in _VALUE hold a
 * group's main base URL; the other names say which service they point to. Every address ends with
 * a slash, so callers can append relative paths. The fields are public static and not final, so
 * any code can reassign them at runtime, and later readers see the new value.
 */
package com.lorvavik.jx.libmiddle.projectmode.config;

/**
 * Holds no instance state; its values are read straight from the static fields.
 */
public class UrlsConfig {

    /**
     * baseUrl
     */
    public static String QA_DOCKER_BASE_URL_VALUE = "https://app-qa.example/";

    /**
     *商城的baseUrl
     */
    public static String QA_DOCKER_SHOP_URL = "https://shop-qa.example/";

    /**
     * 订单的baseUrl
     */
    public static String QA_DOCKER_ORDER_BASE_URL = "https://order-qa.example/";


    /**
     * log upload
     * 日志上报
     */
    public static String QA_DOCKER_LOG_REPORT_BASE_URL = "https://log-qa.example/";

    /**
     * file upload
     * 上传文件地址
     */
    public static String QA_DOCKER_UPLOAD_BASE_URL = "https://upload-qa.example/";



    /**
     * baseUrl
     */
    public static String DEV_BASE_URL_VALUE = "https://app-devnew.example/";

    /**
     *商城的baseUrl
     */
    public static String DEV_SHOP_URL = "https://shop-devnew.example/";

    /**
     * 订单的baseUrl
     */
    public static String DEV_ORDER_BASE_URL = "https://order-devnew.example/";


    /**
     * Log report address of the dev group; unlike the QA docker log entry, it uses plain http.
     */
    public static String DEV_LOG_REPORT_BASE_URL = "http://log.example/";

    /**
     * file upload
     * 上传文件地址
     */
    public static String DEV_UPLOAD_BASE_URL = "http://10.60.0.62:8990/";

    /**
     * 测试环境 地址
     */
    public static String QA_DOCKER_YACE_BASE_URL_VALUE = "https://app-load.example/";

    /**
     * 商城测试环境 地址
     */
    public static String QA_DOCKER_YACE_SHOP_URL = "https://shop-load.example/";

    /**
     * 订单测试环境 地址
     */
    public static String QA_DOCKER_YACE_ORDER_BASE_URL = "https://shop-load.example/";

    /**
     * 日志上报
     */
    public static String QA_DOCKER_YACE_LOG_REPORT_BASE_URL = "https://log-load.example/";

    /**
     *  file upload
     *  上传文件地址
     */
    public static String QA_DOCKER_YACE_UPLOAD_BASE_URL = "http://upload-load.example/";

    /**
     * 热更专用环境地址
     */
    public static String QA_DOCKER_HOTFIX_BASE_URL_VALUE = "https://app-stress.example/";

    /**
     * 商城热更专用环境地址
     */
    public static String QA_DOCKER_HOTFIX_SHOP_URL = "https://shop-stress.example/";

    /**
     * 订单热更专用环境地址
     */
    public static String QA_DOCKER_HOTFIX_ORDER_BASE_URL = "https://shop-stress.example/";

    /**
     * 日志上报热更专用环境地址
     */
    public static String QA_DOCKER_HOTFIX_LOG_REPORT_BASE_URL = "https://log-stress.example/";

    /**
     * 上传操作热更专用环境地址
     */
    public static String QA_DOCKER_HOTFIX_UPLOAD_BASE_URL = "http://upload-stress.example/";

}
