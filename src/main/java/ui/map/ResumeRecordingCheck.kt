/*
 * Reports whether device feature data lists any current recording; an empty list gives false.
 */
package ui.map

import devices.DeviceFeaturesModel

internal object ResumeRecordingCheck : (DeviceFeaturesModel) -> Boolean {
    @JvmStatic
    private fun hasDevices(it: DeviceFeaturesModel): Boolean {
        return it.currentRecording.any()
    }

    override fun invoke(p1: DeviceFeaturesModel): Boolean =
        hasDevices(p1)
}
