package com.caltetra.qfq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.caltetra.qfq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sxfq";
  public static final int VERSION_CODE = 2018100711;
  public static final String VERSION_NAME = "1.2.9";
}
