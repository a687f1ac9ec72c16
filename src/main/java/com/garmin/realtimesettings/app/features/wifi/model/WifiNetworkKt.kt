/*
 * Maps each WifiSecurityType value to its localized label from the context's string resources; the
 * when must have a branch for every enum value.
 */
@file:JvmName("WifiNetworkKt")

package com.garmin.realtimesettings.app.features.wifi.model

import android.content.Context
import com.garmin.realtimesettings.R

fun WifiSecurityType.displayName(context: Context): String {
    val resources = context.resources
    return when (this) {
        WifiSecurityType.None -> resources.getString(R.string.wifi_security_none)
        WifiSecurityType.Wep -> resources.getString(R.string.wifi_wep)
        WifiSecurityType.Wpa -> resources.getString(R.string.wifi_wpa)
        WifiSecurityType.Wpa2 -> resources.getString(R.string.wifi_wpa_two)
    }
}
