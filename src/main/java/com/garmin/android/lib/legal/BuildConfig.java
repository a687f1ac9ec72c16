package com.garmin.android.lib.legal;

public final class BuildConfig {
    public static final String ARTIFACT_GROUP_ID = "com.garmin.legal";
    public static final String ARTIFACT_ID = "legal";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_SNAPSHOT = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.lib.legal";
    public static final String MAVEN_VERSION = "4.2.1";
}
