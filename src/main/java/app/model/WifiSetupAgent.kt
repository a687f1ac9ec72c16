/*
 * Holds agent-side Wi-Fi setup state, with stored access points keyed by SSID; each edit returns a
 * new copy and leaves this instance unchanged.
 */
package app.model

import com.garmin.explore.devicedefs.smart.WifiSetupModel.GcsLocationType

data class WifiSetupAgent(
    val credentials: OAuthCredentials? = null,
    val storedAccessPoints: List<StoredAccessPoint> = listOf(),
    val limits: Limits? = null,
    val gcsLocationType: GcsLocationType? = null
) {
    /**
     * Replaces every entry with the same SSID in place, or appends at the end when none matches;
     * for example, upserting b' into [a, b] yields [a, b'].
     */
    fun upsertAccessPoint(accessPoint: StoredAccessPoint): WifiSetupAgent {
        val result = storedAccessPoints.any { it.ssid == accessPoint.ssid }
        val updated = if (result) {
            // Update existing access point
            storedAccessPoints.map {
                if (it.ssid == accessPoint.ssid) {
                    accessPoint
                } else {
                    it
                }
            }
        } else {
            // Add new access point
            storedAccessPoints + listOf(accessPoint)
        }
        return copy(storedAccessPoints = updated)
    }

    fun removeAccessPoint(network: StoredAccessPoint): WifiSetupAgent {
        // Matches on SSID alone, so the other fields of network are ignored and every entry with
        // that SSID is dropped.
        val updated = storedAccessPoints.map { if (it.ssid == network.ssid) null else it }.filterNotNull()
        return copy(storedAccessPoints = updated)
    }
}
