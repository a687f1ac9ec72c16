package com.garmin.android.apps.explore;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.garmin.android.apps.alphamobile";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "playProductionFirebase";

  public static final int VERSION_CODE = 1096225;

  public static final String VERSION_NAME = "4.7.4";

  public static final String FLAVOR_product = "play";

  public static final String FLAVOR_developmentPhase = "production";

  public static final String FLAVOR_analyticsProvider = "firebase";
}
