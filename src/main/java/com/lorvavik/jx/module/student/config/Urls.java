/*
 * Holds the student module's base API address in a static field that setBaseUrl replaces at run
 * time.
 */
package com.lorvavik.jx.module.student.config;

public class Urls {
    /**
     * 切换基本url
     */
    public static String BASE_URL = "https://app-api.example/api/";


    public static void setBaseUrl(String baseUrl) {

        BASE_URL = baseUrl;
    }

}
