/*
 * Models the three screen states; only Loaded carries data, pairing the release notes with the
 * DeviceInfo of the device they belong to.
 */
package ui.devices.softwareupdates

import app.device.SoftwareUpdateReleaseNote

sealed class SoftwareUpdateState {
    object Loading : SoftwareUpdateState()
    object Empty : SoftwareUpdateState()
    data class Loaded(val softwareUpdateReleaseNotes: List<SoftwareUpdateReleaseNote>, val device: DeviceInfo) :
        SoftwareUpdateState()
}
