/*
 * Holds one snapshot of per-device recording, live track and SOS models plus the set of connected
 * unit ids, with value equality over all four fields.
 */
package devices

import app.device.UnitId

class DeviceFeaturesModel(
    val currentRecording: List<CurrentRecordingModel>,
    val liveTrack: List<LiveTrackModel>,
    val sos: List<SosSessionModel>,
    val connectedDevices: Set<UnitId>,
) {

    /**
     * The three lists compare element by element in order, so the same entries in a different
     * order make the models unequal, while connectedDevices is a set and ignores order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceFeaturesModel) return false
        if (currentRecording != other.currentRecording) return false
        if (liveTrack != other.liveTrack) return false
        if (sos != other.sos) return false
        if (connectedDevices != other.connectedDevices) return false

        return true
    }

    /**
     * Folds the four field hashes with the multiplier 31, in the same order that equals compares
     * them, so equal models always hash equally.
     */
    override fun hashCode(): Int {
        var result = currentRecording.hashCode()
        result = 31 * result + liveTrack.hashCode()
        result = 31 * result + sos.hashCode()
        result = 31 * result + connectedDevices.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceFeaturesModel(currentRecording=$currentRecording, liveTrack=$liveTrack, sos=$sos, connectedDevices=$connectedDevices)"
    }
}
