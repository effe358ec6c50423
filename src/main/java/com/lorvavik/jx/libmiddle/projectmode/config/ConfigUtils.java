/*
 * Resolves which server addresses the app uses when its test switch is on, by reading a JSON
 * string stored under the key okay_project_mode_config through StreamUtils. Each URL getter takes
 * the caller's default and a flag; only when the flag is true does it parse the stored JSON afresh
 * and return the matching key if that value is non-empty, otherwise the default comes back.
 * saveConfig replaces the whole stored string, and the next getter call sees it, since nothing is
 * cached.
 */
package com.lorvavik.jx.libmiddle.projectmode.config;

import android.text.TextUtils;

import com.lorvavik.jx.libmiddle.projectmode.utils.StreamUtils;

import org.json.JSONObject;

public class ConfigUtils {

    private static ConfigUtils instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from creating two objects.
     */
    public static ConfigUtils getInstance() {
        if (instance==null) {
            synchronized (ConfigUtils.class) {
                if (instance==null) {
                    instance = new ConfigUtils();
                }
            }
        }
        return instance;
    }


    private ConfigUtils() {
    }


    /**
     * Unlike the URL getters it takes no default: it returns "" when the flag is off, the key is
     * missing, or the stored value is empty.
     */
    public String getSelectedConfig(boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String selectedConfig = config.optString("selectedConfig");
                if (!TextUtils.isEmpty(selectedConfig)) {
                    return selectedConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getBaseUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String base_url = config.optString("baseUrl");
                if (!TextUtils.isEmpty(base_url)) {
                    return base_url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }

    public String getShopUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String shopUrl = config.optString("shopUrl");
                if (!TextUtils.isEmpty(shopUrl)) {
                    return shopUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }


    public String getOrdersUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String orderBaseUrl = config.optString("orderBaseUrl");
                if (!TextUtils.isEmpty(orderBaseUrl)) {
                    return orderBaseUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }

    /**
     * 获取 imJava url
     * @param currentBaseUrl currentBaseUrl
     * @param isTestOpen  是否开启测试功能
     * @return  实际使用的地址
     */
    public String getImJavaUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String orderBaseUrl = config.optString("imJavaUrl");
                if (!TextUtils.isEmpty(orderBaseUrl)) {
                    return orderBaseUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }

    /**
     * 获取 im url
     * @param currentBaseUrl currentBaseUrl
     * @param isTestOpen  是否开启测试功能
     * @return  实际使用的地址
     */
    public String getImBaseUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String orderBaseUrl = config.optString("imBaseUrl");
                if (!TextUtils.isEmpty(orderBaseUrl)) {
                    return orderBaseUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }


    /**
     * 获取 log report url
     * @param currentBaseUrl currentBaseUrl
     * @param isTestOpen  是否开启测试功能
     * @return  实际使用的地址
     */
    public String getReportBaseUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String orderBaseUrl = config.optString("logReportUrl");
                if (!TextUtils.isEmpty(orderBaseUrl)) {
                    return orderBaseUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }

    /**
     * 上传文件地址
     */
    public String getUploadBaseUrl(String currentBaseUrl, boolean isTestOpen) {
        if (isTestOpen) {
            try {
                JSONObject config = getConfig();
                String selectedConfig = config.optString("uploadBaseUrl");
                if (!TextUtils.isEmpty(selectedConfig)) {
                    return selectedConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBaseUrl;
    }


    /**
     * Stores configStr as given, without parsing; a malformed string is only noticed later, when
     * getConfig falls back to an empty object.
     */
    public synchronized void saveConfig(String configStr) {
        StreamUtils.writeFileToSharedPreference("okay_project_mode_config", configStr);
    }

    /**
     * Never returns null: a missing or unparsable stored string is caught and replaced by an empty
     * JSONObject, so every getter then returns its default. Synchronized with saveConfig on the
     * same instance, so a read does not overlap a write.
     */
    public synchronized JSONObject getConfig() {
        JSONObject config;
        try {
            String configStr = StreamUtils.readFileFromSharedPreference("okay_project_mode_config");
            config = new JSONObject(configStr);
        } catch (Exception e) {
            config = new JSONObject();
            e.printStackTrace();
        }
        return config;
    }
}
