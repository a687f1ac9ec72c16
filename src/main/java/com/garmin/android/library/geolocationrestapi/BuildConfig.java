package com.garmin.android.library.geolocationrestapi;

public final class BuildConfig {
    public static final String ARTIFACT_GROUP_ID = "com.garmin.geolocation";
    public static final String ARTIFACT_ID = "geolocation-rest-api";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_SNAPSHOT = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.garmin.android.library.geolocationrestapi";
    public static final String MAVEN_VERSION = "6.0.1";
}
