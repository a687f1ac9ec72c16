package app.pairing2

import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent

interface SetupProgressCallback : PairingDeviceListener {

    /**
     * No-op by default, so callers that ignore progress need not override it.
     */
    fun onProgress(currentProgress: Long, totalProgress: Long) {}

    fun onEvent(eventType: DeviceSetupProgressEvent) {
        // By default an event is reported as a failure without details.
        onFailure(eventType, null, null)
    }

    /**
     * failureType and s may be null; the default onEvent passes both as null.
     */
    fun onFailure(event: DeviceSetupProgressEvent, failureType: SetupFailureType?, s: String?)

    fun onDataReceived(bytes: Long)
}
