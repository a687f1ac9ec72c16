package com.garmin.realtimesettings.app.presentationlayer

import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse

// Validate what actions need to be performed since there are multiple flags
// associated with the DeviceSettingsResponse received.
internal class ResponseChangeAction(
    private val fragment: SettingsDeviceFragment,
    private val deviceSettingsResponse: DeviceSettingsResponse
): () -> Unit {

    /**
     * Runs when the user acts on the message: applies the flags, then clears them so a repeated
     * delivery does nothing.
     */
    override fun invoke() {
        fragment.validateSettingsResponseChange(
            deviceSettingsResponse.isInvalidate,
            deviceSettingsResponse.shouldExitInstantiation
        )
        fragment.resetDeviceSettingsResponse(deviceSettingsResponse)
    }

}
