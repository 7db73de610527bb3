package com.telrera.manban;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrera.manban";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "manban";
  public static final int VERSION_CODE = 271;
  public static final String VERSION_NAME = "3.8.0";
  public static final int MIN_SDK_VERSION = 24;
}
