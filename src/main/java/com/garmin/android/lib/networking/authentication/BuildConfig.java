package com.garmin.android.lib.networking.authentication;

public final class BuildConfig {
    public static final String ARTIFACT_GROUP_ID = "com.garmin.net";
    public static final String ARTIFACT_ID = "networking-authentication";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_SNAPSHOT = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.lib.networking.authentication";
    public static final String MAVEN_VERSION = "3.5.0";
}
