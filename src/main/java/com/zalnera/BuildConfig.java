package com.zalnera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.integer.MunchiesPizzeria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "z8289";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "9.6";
  public static final String USER_AGENT = "IntegerMobileApp6_Android";
  public static final String LICENCE = "8289";
}
