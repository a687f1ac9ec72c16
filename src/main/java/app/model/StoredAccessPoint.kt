/*
 * Holds one saved Wi-Fi network record; only the SSID, security type and password length and
 * format are required.
 */
package app.model

import com.garmin.explore.devicedefs.smart.WifiSetupModel.ConnectionStatus
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType

/**
 * Equality compares the password and macAddress arrays by reference, not by content.
 */
data class StoredAccessPoint(
    val ssid: String,
    val securityType: SecurityType,
    val passwordLength: Int,
    val passwordIsHex: Boolean,
    val isFavorite: Boolean?,
    val timeStamp: Int?,
    val password: ByteArray?,
    val macAddress: ByteArray?,
    val connectionStatus: ConnectionStatus?
)
