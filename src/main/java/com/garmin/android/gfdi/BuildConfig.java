package com.garmin.android.gfdi;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_SNAPSHOT = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.gfdi";
    public static final String ARTIFACT_ID = "gfdi";
    public static final String ARTIFACT_GROUP_ID = "com.garmin.device";
    public static final String MAVEN_VERSION = "4.9.0";
}
