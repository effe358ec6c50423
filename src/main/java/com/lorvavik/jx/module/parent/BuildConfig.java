package com.lorvavik.jx.module.parent;

/**
 * The parent module's build constants (a release build).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorvavik.jx.module.parent";
  public static final String BUILD_TYPE = "release";
}
