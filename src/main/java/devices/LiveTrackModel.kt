/*
 * Pairs a device unit id with its optional tracking state and gives the pair value equality.
 */
package devices

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.TrackingState

class LiveTrackModel(
    val deviceUnitId: UnitId,
    val sessionState: TrackingState?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveTrackModel) return false
        if (deviceUnitId != other.deviceUnitId) return false
        // Two null session states are equal, so models for the same device with no known state
        // match.
        return sessionState == other.sessionState
    }

    override fun hashCode(): Int {
        var result = deviceUnitId.hashCode()
        // A null sessionState hashes as 0, which keeps hashCode consistent with equals.
        result = 31 * result + (sessionState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LiveTrackModel(deviceUnitId=$deviceUnitId, sessionState=$sessionState)"
    }
}
