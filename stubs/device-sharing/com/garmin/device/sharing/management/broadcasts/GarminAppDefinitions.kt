package com.garmin.device.sharing.management.broadcasts

/**
 * Stand-in for the device-sharing library's list of the maker's apps that share paired devices
 * (the library can't be had). Each entry's d() is the app's package name; the packages are those
 * of Installation.AppEnum.
 */
enum class GarminAppDefinitions(private val packageName: String) {
    CONNECT_MOBILE("com.garmin.android.apps.connectmobile"),
    EXPLORE("com.garmin.android.apps.explore");

    fun d(): String = packageName
}
