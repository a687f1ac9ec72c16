/*
 * Helpers for Wi-Fi setup: a bit-flag diff of two scanned access points, a mapping from security
 * type to a string resource, and a check of which setup states allow editing.
 */
package ui.devices.wifi

import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import app.model.ScannedAccessPoint

// Bit 1 is set when the SSIDs differ, bit 2 when the security types differ.
fun ScannedAccessPoint.compareAccessPoints(other: ScannedAccessPoint): Int {
    // For example, the same SSID with WPA against WPA2 gives 2, and both fields differing gives 3;
    // a result of 0 means the two are equal on both fields.
    var diffFlag = 0
    if (this.ssid != other.ssid) {
        diffFlag = diffFlag or 1
    }
    if (this.securityType != other.securityType) {
        diffFlag = diffFlag or 2
    }
    return diffFlag
}

fun SecurityType.getSecurityTypeLabel(): Int {
    return when (this) {
        SecurityType.Wep -> R.string.label_security_type_wep
        SecurityType.Wpa -> R.string.label_security_type_wpa
        SecurityType.Wpa2 -> R.string.label_security_type_wpa2
        else -> R.string.label_security_type_none
    }
}

fun WifiSetupState.isEditableState() : Boolean {
    return when (this) {
        is WifiSetupState.NetworkNameState,
        is WifiSetupState.ErrorState,
        is WifiSetupState.NetworkConnection-> false
        else -> true
    }
}
