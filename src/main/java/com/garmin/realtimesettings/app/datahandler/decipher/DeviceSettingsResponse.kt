package com.garmin.realtimesettings.app.datahandler.decipher

import com.garmin.realtimesettings.app.baseviews.information.InformationMessageOptions

/**
 * What a change sent to the device asks of the settings screens: leave the settings, reload the
 * composition, take the data values it [updatedSettingsResponse] carries, or show a message. The
 * screen clears the flags and the message once it has acted on them. An empty response asks nothing.
 */
data class DeviceSettingsResponse(
    var shouldExitInstantiation: Boolean = false,
    var isInvalidate: Boolean = false,
    val updatedSettingsResponse: HashMap<String, Any>? = null,
    var informationMessage: InformationMessageOptions? = null
)
