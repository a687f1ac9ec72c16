/*
 * Lists the installable apps, each with the package ID that AppInstallation appends to the Play
 * Store details URL. The China download path for each constant is kept separately, in
 * AppInstallation.
 */
package com.garmin.welnonix.app.initialization.appinitialization

// Example of Play Store WorldWide URI: "https://play.google.com/store/apps/details?id=com.garmin.android.apps.virb"
enum class GarminAppDeepLink(val playStoreDeepLink: String) {
    GARMIN_CONNECT_MOBILE("com.garmin.android.apps.connectmobile"),
    GARMIN_DIVE("com.garmin.android.apps.dive"),
    GARMIN_GOLF("com.garmin.android.apps.golf"),
    GARMIN_TOY_STORE("com.garmin.jaldaren"),
    GARMIN_VIRB("com.garmin.android.apps.virb"),
}
