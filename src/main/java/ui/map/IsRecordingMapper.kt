/*
 * Maps device feature data to whether any recording is currently listed.
 */
package ui.map

import devices.DeviceFeaturesModel

internal object IsRecordingMapper : (DeviceFeaturesModel) -> Boolean {
    @JvmStatic
    private fun isAnyDeviceRecording(it: DeviceFeaturesModel): Boolean {
        // An empty recording collection gives false.
        return it.currentRecording.any()
    }

    override fun invoke(p1: DeviceFeaturesModel): Boolean =
        isAnyDeviceRecording(p1)
}
