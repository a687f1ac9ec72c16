/*
 * Describes one device's SOS session status together with whether that device is disconnected, and
 * derives the checks callers need from that pair. A null status means no status is known; most
 * checks treat it as inactive, but isAvailable returns true for it.
 */
package devices

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus

class SosSessionModel(
    val deviceUnitId: UnitId,
    val status: EmergencySessionStatus?,
    val deviceDisconnected: Boolean = false,
) {
    /**
     * A null status gives false.
     */
    fun hasActiveSession() = status?.isActiveSession() ?: false
    /**
     * Only NotAvailable gives false, so a null status counts as available.
     */
    fun isAvailable(): Boolean = status != EmergencySessionStatus.NotAvailable
    fun isActiveAndConnected(): Boolean = !deviceDisconnected && hasActiveSession()
    fun isDeclaredOrConfirmed(): Boolean = arrayOf(EmergencySessionStatus.Declared, EmergencySessionStatus.Confirmed).contains(status)
    /**
     * Checks the same three statuses as isActiveSession and also requires a connected device,
     * giving the same result as isActiveAndConnected.
     */
    fun isInProgress(): Boolean = !deviceDisconnected
        && (status == EmergencySessionStatus.Declared || status == EmergencySessionStatus.Confirmed || status == EmergencySessionStatus.AttemptingToCancel)
    /**
     * Off or Canceled give true; null and every other status give false.
     */
    fun isStoppedSession(): Boolean = hasStatus() && (status == EmergencySessionStatus.Off || status == EmergencySessionStatus.Canceled)
    fun hasStatus(): Boolean = status != null
    /**
     * True for Declared, Confirmed and AttemptingToCancel whether or not the device is connected,
     * and for Canceled only while connected; for example, Canceled with deviceDisconnected true
     * gives false, as do Off and null.
     */
    fun isFinished(): Boolean = hasActiveSession()
        || status == EmergencySessionStatus.AttemptingToCancel
        || (status == EmergencySessionStatus.Canceled && !deviceDisconnected)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SosSessionModel) return false
        if (deviceUnitId != other.deviceUnitId) return false
        if (status != other.status) return false
        if (deviceDisconnected != other.deviceDisconnected) return false
        return true
    }

    override fun hashCode(): Int {
        var result = deviceUnitId.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (deviceDisconnected.hashCode())
        return result
    }

    override fun toString(): String {
        return "SosSessionModel(deviceUnitId=$deviceUnitId, status=$status, deviceDisconnected=$deviceDisconnected)"
    }
}
