package com.lorvavik.okayapp_lib_http;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorvavik.okayapp_lib_http";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.2";
  public static final String build_config = "[moduleSettings:[versionName:1.1.2, versionCode:1], mavenRepositorySettings:[projectRepository:http://maven.example:8081/repository/okayclient/, snapshotRepository:http://maven.example:8081/repository/okayclient_snapshot/, user:repo_user, password:<PASSWORD>], mavenLibraySettings:[libName:okayapp_lib_http, artifactId:okayapp-lib-http, groupId:com.lorvavik.client_app]]";
}
