package com.valleren.gifts_pirate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.papaya.app.pirate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 192;
  public static final String VERSION_NAME = "3.0";
  public static final Boolean advertisementDebugMode = false;
  public static final Boolean enableAds = true;
  public static final Boolean enableCrashMonitoring = true;
  public static final Boolean unlimitedSkip = false;
  public static final Boolean useDebugCountryForRewards = false;
}
