package com.garmin.android.services;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String ARTIFACT_GROUP_ID = "com.garmin.util";

  public static final String ARTIFACT_ID = "services";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.services";

  public static final String MAVEN_VERSION = "3.0.0";

  public static final boolean DEBUG = false;

  public static final boolean IS_SNAPSHOT = false;
}
