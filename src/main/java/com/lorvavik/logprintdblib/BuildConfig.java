package com.lorvavik.logprintdblib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvavik.logprintdblib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: release
  public static final String build_config = "[moduleSettings:[versionName:1.0, versionCode:14], mavenRepositorySettings:[projectRepository:http://repo.example:8081/repository/okayclient/, snapshotRepository:http://repo.example:8081/repository/okayclient_snapshot/, user:builduser, password:PASSWORD_PLACEHOLDER], mavenLibraySettings:[libName:libsqlite, artifactId:libsqlite, groupId:com.lorvavik.client_app]]";
}
