/*
 * Wifi security types; every type except None requires a password.
 */
package com.garmin.realtimesettings.app.features.wifi.model

enum class WifiSecurityType {
    None,
    Wep,
    Wpa,
    Wpa2;

    val requiresPassword get() = this != None
}
