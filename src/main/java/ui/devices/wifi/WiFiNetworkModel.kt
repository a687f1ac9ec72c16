/*
 * Holds a Wi-Fi network's name, security type and optional password. changedFieldsMask sets bit 1
 * for the name, 2 for the security type and 4 for the password, so a change to the name and
 * password alone gives 5.
 */
package ui.devices.wifi

import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType

data class WiFiNetworkModel(
    val networkName: String,
    val networkSecurityType: SecurityType,
    val password: String?
) {
    fun changedFieldsMask(other: WiFiNetworkModel): Int {
        return (if (this.networkName != other.networkName) 1 else 0) or
            (if (this.networkSecurityType != other.networkSecurityType) 2 else 0) or
            (if (this.password != other.password) 4 else 0)
    }

    companion object
}
