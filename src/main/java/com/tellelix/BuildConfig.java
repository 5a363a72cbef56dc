package com.tellelix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tellelix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meapp4_all_wandoujia";
  public static final int VERSION_CODE = 603;
  public static final String VERSION_NAME = "6.0.3";
}
