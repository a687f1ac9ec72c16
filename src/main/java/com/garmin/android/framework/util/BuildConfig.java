package com.garmin.android.framework.util;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.framework.util";
  public static final String BUILD_TYPE = "release";

  public static final String ARTIFACT_GROUP_ID = "com.garmin.util";
  public static final String ARTIFACT_ID = "util";
  public static final String MAVEN_VERSION = "3.0.0";
  public static final boolean IS_SNAPSHOT = false;
}
