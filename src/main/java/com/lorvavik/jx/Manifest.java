package com.lorvavik.jx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name constants, one public string per declared permission.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lorvavik.jx.permission.JPUSH_MESSAGE";
  }
}
