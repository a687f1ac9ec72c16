/*
 * Holds the Wi-Fi setup state that the device reports: scanned and stored access points, limits
 * and a credentials flag.
 */
package app.model

import com.garmin.explore.devicedefs.smart.WifiSetupModel.GcsLocationType

data class WifiSetupDevice(
    val scannedAccessPoints: List<ScannedAccessPoint> = emptyList(),
    val storedAccessPoints: List<StoredAccessPoint> = emptyList(),
    val limits: Limits? = null,
    val needsCredentials: Boolean? = null
) {
    /**
     * Copies the stored points and limits into a new agent; credentials stay null and the scanned
     * points are not carried over.
     */
    fun createAgent(gcsLocationType: GcsLocationType): WifiSetupAgent {
        return WifiSetupAgent(
            storedAccessPoints = storedAccessPoints,
            limits = limits,
            gcsLocationType = gcsLocationType
        )
    }
}
