package com.garmin.realtimesettings.app.datahandler.decipher

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.information.InformationMessageHelper
import com.garmin.realtimesettings.app.util.JSONUtil
import com.garmin.welnonix.app.constants.ViewKeys

/**
 * Reads the JSON of a settings change's answer, as `GFDIResponder.settingsChangeResponse` frames
 * it, into what the screen acts on: the updated data values, whether to leave or reload the
 * settings, and the message to show (its texts, or the default ones when the message is empty).
 * No answer (no device handler, or the device didn't reply) asks nothing.
 */
@Suppress("UNCHECKED_CAST")
fun SettingsChangeResponse.Companion.handleSettingsChangeResponse(
    context: Context,
    response: String?
): DeviceSettingsResponse {
    if (response == null) {
        return DeviceSettingsResponse()
    }
    val responseData = JSONUtil.getNullableValueDictionary(response)
    val updatedSettings = responseData[ViewKeys.UPDATED_SETTINGS.key] as? HashMap<String, Any>
    val exitInstantiation = responseData[ViewKeys.EXIT_INSTANTIATION.key] as? Boolean ?: false
    val invalidate = responseData[ViewKeys.INVALIDATE.key] as? Boolean ?: false
    val informationMessage = (responseData[ViewKeys.INFORMATION_MESSAGE.key] as? Map<String?, Any?>)?.let {
        InformationMessageHelper.frameInformationMessage(context, it)
    }
    return DeviceSettingsResponse(exitInstantiation, invalidate, updatedSettings, informationMessage)
}
