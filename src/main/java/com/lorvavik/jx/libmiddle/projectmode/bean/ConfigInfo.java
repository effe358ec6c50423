/*
 * Holds one project-mode environment choice: the selected environment name plus the base URLs of
 * each backend service, kept as plain strings so the object can be serialized. The four CONFIG_*
 * constants are the only names isConfigOptionValid accepts. The field names match the JSON keys
 * that ConfigUtils reads from its stored config string, such as selectedConfig, baseUrl, shopUrl
 * and uploadBaseUrl.
 */
package com.lorvavik.jx.libmiddle.projectmode.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ConfigInfo implements Serializable {

    //开发配置
    public static final String CONFIG_DEV = "dev";
    //测试配置
    public static final String CONFIG_DOCKER_YACE = "docker_yace";
    //热更专用环境
    public static final String CONFIG_DOCKEER_HOTFIX = "docker_hotfix";
    /**
     * Fourth accepted environment name; a new name must also be added to isConfigOptionValid, or
     * it is rejected there.
     */
    public static final String CONFIG_DOCKER_DEV = "docker_dev";


    /**
     * 当前选择的环境
     */
    private String selectedConfig = "";

    /**
     * baseUrl
     */
    private String baseUrl = "";

    /**
     * 商城地址
     */
    private String shopUrl = "";

    /**
     * 订单系统的url
     */
    private String orderBaseUrl = "";

    /**
     * im java 地址
     */
    private String  imJavaUrl = "";

    /**
     * 日志上报地址
     */
    private String logReportUrl = "";

    /**
     * 上传文件地址
     */
    private String uploadBaseUrl;

    /**
     * im 地址
     */
    private String  imBaseUrl = "";



    /**
     * Returns true only when config exactly equals one of the four CONFIG_* values; the match is
     * case-sensitive, so "dev" passes while "DEV" or " dev" fails.
     */
    public static boolean isConfigOptionValid(String config) {
        // Null and empty input fall through to false without reaching equals, so no
        // NullPointerException is thrown.
        if (!TextUtils.isEmpty(config)) {
            return (
                    config.equals(CONFIG_DEV) ||
                            config.equals(CONFIG_DOCKER_YACE) ||
                            config.equals(CONFIG_DOCKEER_HOTFIX) ||
                            config.equals(CONFIG_DOCKER_DEV)
            );
        }
        return false;
    }

    public String getSelectedConfig() {
        return selectedConfig;
    }

    public void setSelectedConfig(String selectedConfig) {
        this.selectedConfig = selectedConfig;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getOrderBaseUrl() {
        return orderBaseUrl;
    }

    public void setOrderBaseUrl(String orderBaseUrl) {
        this.orderBaseUrl = orderBaseUrl;
    }

    public String getLogReportUrl() {
        return logReportUrl;
    }

    public void setLogReportUrl(String logReportUrl) {
        this.logReportUrl = logReportUrl;
    }

    public String getUploadBaseUrl() {
        return uploadBaseUrl;
    }

    public void setUploadBaseUrl(String uploadBaseUrl) {
        this.uploadBaseUrl = uploadBaseUrl;
    }

    @Override
    public String toString() {
        // Prints all eight fields; uploadBaseUrl has no initializer, so it shows as null until
        // set, while the others start as empty text.
        return "ConfigInfo{" +
                "selectedConfig='" + selectedConfig + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", shopUrl='" + shopUrl + '\'' +
                ", orderBaseUrl='" + orderBaseUrl + '\'' +
                ", imJavaUrl='" + imJavaUrl + '\'' +
                ", imBaseUrl='" + imBaseUrl + '\'' +
                ", logReportUrl='" + logReportUrl + '\'' +
                ", uploadBaseUrl='" + uploadBaseUrl + '\'' +
                '}';
    }
}
