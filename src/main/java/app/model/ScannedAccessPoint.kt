/*
 * Describes one scanned Wi-Fi access point found during setup.
 */
package app.model

import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType

data class ScannedAccessPoint(
    val ssid: String,
    val securityType: SecurityType,
    val macAddress: ByteArray,
    val signal: Int?,
)
