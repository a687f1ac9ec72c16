package com.garmin.android.deviceinterface;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String ARTIFACT_GROUP_ID = "com.garmin.device";
  public static final String ARTIFACT_ID = "device-interface";
  public static final String MAVEN_VERSION = "5.17.3";
  public static final boolean IS_SNAPSHOT = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.deviceinterface";
}
