package com.garmin.android.library.mobileauth;

public final class BuildConfig {
    public static final String ARTIFACT_GROUP_ID = "com.garmin.auth";
    public static final String ARTIFACT_ID = "mobile-auth";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_SNAPSHOT = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.library.mobileauth";
    public static final String MAVEN_VERSION = "9.12.1";
}
